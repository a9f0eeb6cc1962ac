/*
 * Keeps nodes sorted by ascending totalCost so that pop yields the cheapest one; getNode finds a
 * node by coordinates with a linear scan.
 */
package base.math;

import java.util.Vector;

/**
* 用于表示结点链表。
*
*/
public class NodeList extends Vector
{
        public Node pop() {
                if (this != null) {
   
                        Node node = (Node)elementAt(0);
                        removeElement(node); 
                        return node;
                }
                return null;
        }

   /**
    * 按totalCost从小到大插入结点
    * 
    */
   public void addNode(Node node)
   {
        int nAmount = size(); 
      // Scans from the tail and inserts after the last node whose cost is at most the new one, so
      // equal costs keep arrival order; e.g. costs [10,20,20] plus a 20 go in at index 3.
      for ( int i = nAmount - 1; i >= 0; i-- )      
      {
                      Node temp = (Node)elementAt(i);
                      if ( temp.totalCost <= node.totalCost ) 
                      {
                              insertElementAt(node,i+1);  
                              return;
                      }
      }  
      insertElementAt(node,0); 
   }
   
   
  
   public Node getNode( int x, int y )
   {
        int nAmount = size();
        for( int i = 0; i < nAmount; i ++ )
         {
          Node temp = (Node)elementAt(i);
          if ( temp.x == x && temp.y == y )  return temp;          
         }
        return null;
   }  
      
}
