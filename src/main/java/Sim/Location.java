package Sim;

/**
 * Immutable Location class which represents an exact position in the world.
 * Rather than representing the units as feet or meters, we just consider them
 * to be units.  Location provides basic vector operations.
 */
public class Location
{
	private final double x;
	private final double y;

	public Location(double x, double y)
    {
		this.x = x;
		this.y = y;
	}

	public double getX() { return x; }
	public double getY() { return y; }

	/**
	 * Gets the quadrance (squared distance) between this Location and the
	 * specified location l.  This is sometimes useful to use instead of
	 * "distance" because it avoids an expensive square root.
	 *
	 * @param l The Location to check the distance to
	 * @return The squared distance
	 */
	public double getQuadrance(Location l)
    {
		// E.g. from {0, 0} to {3, 4}: 9 + 16 = 25, and getDistance gives 5.
		double dx = l.x - x;
		double dy = l.y - y;
		return dx*dx+dy*dy;
	}

	/**
	 * Gets the distance between this Location and the specified location
	 * l.
	 * @param l The Location to check the distance to
	 * @return The distance
	 */
	public double getDistance(Location l)
    {
		return Math.sqrt(getQuadrance(l));
	}

    /**
     * Multiplies the coordinates by m.
     * @param m Must be a "real number"; while you can multiply by an imaginary
     * number, you'll fall out of the domain of our geometry / coordinate system.
     * @return The result of the multiplication.
     */
    public Location mult(double m)
    {
        // Returns a new Location; this one is never changed, and the same holds for add and sub.
        return new Location(x * m, y * m);
    }

    /**
     * Calculates the angle between this Location, l1 and l2 in radians,
     * where l1 and l2 are the other "corners".
     */
    public double getAngle(Location l1, Location l2)
    {
        // Law of cosines with this Location as the vertex. E.g. this {0,0}, l1 {1,0}, l2 {0,1}: (2
        // - 1 - 1) / -2 = 0, and acos(0) = pi/2.
        double distance1 = this.getDistance(l1);
        double distance2 = this.getDistance(l2);
        double distance3 = l1.getDistance(l2);
        double divisor = 0;
        if (distance1 != 0 || distance2 != 0)
        {
            divisor = -2 * distance1 * distance2;
        }
        return Math.acos((Math.pow(distance3,2) - Math.pow(distance2,2) - Math.pow(distance1,2)) / divisor);
    }

    /**
     * Adds a Location to this Location.
     * @param l The Location to add to this Location.
     * @return The result of the addition.
     */
    public Location add(Location l)
    {
        return new Location(x + l.getX(), y + l.getY());
    }

    /**
     * Subtracts a Location from this Location.
     * @param l The Location to subtract to this Location.
     * @return The result of the subtraction.
     */
    public Location sub(Location l)
    {
        return new Location(x - l.getX(), y - l.getY());
    }

    /**
	 * @return The size to represent a Location in bytes
	 */
	public int getSize()
    {
		// Fixed at 8 bytes, whatever the coordinates are.
		return 8;
	}

	@Override
	public String toString()
    {
		return "{" + x + ", " + y + "}";
	}
}
