/*
 * Holds one grid cell's coordinates and its A* bookkeeping; find fills in the costs, and the
 * parent links form the chain that solve follows back to the start.
 */
package base.math;

/** 
 * A*寻路算法中所使用的结点，记录当前路径到该结点的   
 * 确切距离(costFromStart)、 
 * 至目的结点的一个预估距离(costToGoal)和总距离(totalCost)， 
 * 另外还有用于结点回溯的parent属性。  
 */



public class Node {
       
            /**结点到起点的消耗*/
  public int costFromStart;  
        
            /**结点到目的地的消耗的预估值*/
  public int costToGoal;  
        
            /**经过这个结点到目的地的预估的消耗代价*/
  public int totalCost;
  public Node parent;
           
  public int x;     
  public int y; 


   /**
    * 以坐标构造结点
    */
   public Node(int nx,int ny)
   {
        x = nx;
        y = ny;
      parent = null;
   }

     
}
