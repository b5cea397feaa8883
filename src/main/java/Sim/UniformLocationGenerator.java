package Sim;

/**
 * For generating locations for nodes in a uniform spread from the center of the xy-plane
 *
 */
public class UniformLocationGenerator implements LocationGenerator{

	private Double x = 0.0;
	
	private Double y = 0.0;
	
	private Double startX = 0.0;
	
	private Double side;
	
	private Double widthHeight;
	
	private Double transmissionRange;
		
	/**
	 * Example: 9 nodes, tRange 4, area 100 gives side 3.9, spacing 1.9 and start 3.05. Rows then
	 * hold x = 3.05, 4.95 and 6.85, since 8.75 > 6.95 wraps to a new row.
	 */
	public UniformLocationGenerator(Integer nodes, Double tRange, Integer area)
	{
		// Length of each side of rectanglular grid
		side = (Math.ceil(Math.sqrt(nodes))-1)*Math.sqrt(tRange)-.1;
			
		/// Width and height of area
		widthHeight =  Math.sqrt(area);
			
		// The x and y coordinates to start generation
		x = widthHeight/2 - side/2;
		startX = x;
		y = x;
		
		transmissionRange = tRange;
	}
	
    @Override
	public Location getNext() {
    // Returns x and y value from x,y perspective.
    Location r = new Location(x,y);
    // Computes the following point after r is captured, so the first call returns the starting
    // corner.
    Double next = x + (Math.sqrt(transmissionRange)-.1);
    // Moves into next x value or moves into a new row.
    if (next > (startX + side)){
    	x = startX;
    	y = y + Math.sqrt(transmissionRange)-.1;
    }
    	else{
    		x = next;
    	}
	return r;
	}

}
