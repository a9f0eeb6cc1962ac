/*
 * Holds two sets of recolour rules for ImageRgb: threshold codes m_nR, m_nG, m_nB and adjustment
 * codes m_nRv, m_nGv, m_nBv, each packing an amount with a type in its last decimal digit, plus an
 * Ex copy of both. m_imgKey serves as the cache key for the recoloured image.
 */
package work.api;

public class MyRgb
{
	public	int	m_nR;
	public	int	m_nG;
	public	int	m_nB;
	public	int	m_nRv;		
	public	int	m_nGv;
	public	int	m_nBv;
	
	public String m_imgKey = ""; 
	public int  m_nREx;
	public int  m_nGEx; 
	public int  m_nBEx;
	public int  m_nRvEx;		
	public int  m_nGvEx;
	public int  m_nBvEx;		

	public MyRgb( int nR, int nG , int nB, int nRv, int nGv, int nBv , int nREx, int nGEx, int nBEx,  int nRvEx,	int nGvEx, int nBvEx)
	{
		m_nR = nR;	
		m_nG = nG;
		m_nB = nB;			  			
		m_nRv  =  nRv; 			 		
		m_nGv  =  nGv;			 		
		m_nBv  =  nBv;
		
		m_nREx = nREx;	
		m_nGEx = nGEx;
		m_nBEx = nBEx;			  			
		m_nRvEx =  nRvEx; 			 		
		m_nGvEx  =  nGvEx;			 		
		m_nBvEx  =  nBvEx;

		int nCheck = m_nR  + m_nG + m_nB + m_nRv + m_nRv + m_nGv + m_nBv;
		nCheck = nCheck + m_nREx  + m_nGEx + m_nBEx + m_nRvEx + m_nRvEx + m_nGvEx + m_nBvEx;

		// With every field zero the sum is zero and the key becomes "0", which ImageRgb treats as
		// no recolouring.
		if( 0 == nCheck){
			m_imgKey = "0";	
			return;
		}

		// The key is the decimal digits of all twelve fields in field order with no separators,
		// e.g. all fields 1 give "111111111111".
		m_imgKey += m_nR;
		m_imgKey += m_nG;
		m_imgKey += m_nB;
		m_imgKey += m_nRv;
		m_imgKey += m_nGv;
		m_imgKey += m_nBv;
		
		m_imgKey += m_nREx;
		m_imgKey += m_nGEx;
		m_imgKey += m_nBEx;
		m_imgKey += m_nRvEx;
		m_imgKey += m_nGvEx;
		m_imgKey += m_nBvEx;		
	}
	
	/**
	 * Copies the same values into the Ex set as well and rebuilds m_imgKey the same way as the constructor.
	 */
	public void setMyRgb(int nR, int nG , int nB, int nRv, int nGv, int nBv )
	{
		m_nR = nR;	
		m_nG = nG;
		m_nB = nB;			  			
		m_nRv  =  nRv; 			 		
		m_nGv  =  nGv;			 		
		m_nBv  =  nBv;
		
		m_nREx = nR;	
		m_nGEx = nG;
		m_nBEx = nB;			  			
		m_nRvEx =  nRv; 			 		
		m_nGvEx  =  nGv;			 		
		m_nBvEx  =  nBv;

		int nCheck = m_nR  + m_nG + m_nB + m_nRv + m_nRv + m_nGv + m_nBv;
		nCheck = nCheck + m_nREx  + m_nGEx + m_nBEx + m_nRvEx + m_nRvEx + m_nGvEx + m_nBvEx;
		m_imgKey = ( 0 == nCheck ) ? "0" : "" + m_nR + m_nG + m_nB + m_nRv + m_nGv + m_nBv
				+ m_nREx + m_nGEx + m_nBEx + m_nRvEx + m_nGvEx + m_nBvEx;
		
	}
}
