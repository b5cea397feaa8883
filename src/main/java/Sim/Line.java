package Sim;

import java.util.ArrayList;

public class Line
{
	private double slope;   // slope of the line.
	private double yintercept;  // y intercept of the line.
	private ArrayList<Location> knownPoints = new ArrayList<>();

	// constructor, determine a line based on two points on the line.
	public Line (Location one, Location two)
	{
		knownPoints.add(one);
		knownPoints.add(two);

		// When both x values are equal the line is vertical: its slope is infinite, and it is kept by
		// the x value of its first point.
		if (two.getX() - one.getX() == 0) { slope = Double.POSITIVE_INFINITY; }
		else { slope = (two.getY() - one.getY()) / (two.getX() - one.getX()); }
		yintercept = one.getY() - (slope * one.getX());
	}

	// returns the intersection of this line and the specified line
	public Location getIntersection(Line l)
	{
		double x = Double.isInfinite(slope) ? knownPoints.get(0).getX()
				: Double.isInfinite(l.getSlope()) ? l.getKnownPoints().get(0).getX()
				: (l.getYintercept() - yintercept) / (slope - l.getSlope());
		double y = Double.isInfinite(slope) ? l.getSlope() * x + l.getYintercept() : slope * x + yintercept;
		Location intersect = new Location (x, y);
		// Each computed intersection is added to the list that getKnownPoints returns.
		knownPoints.add(intersect);
		return intersect;
	}

    // returns the known points on this line.
	public ArrayList<Location> getKnownPoints()
	{
		return knownPoints;
	}

    // checks if a point is on this line.
	public Boolean isOnLine (Location l)
	{
		double result = Double.isInfinite(slope) ? l.getX() - knownPoints.get(0).getX()
				: l.getY() - ((slope * l.getX()) + (yintercept));
		// A point counts as on the line when its vertical offset, or its horizontal offset from a
		// vertical line, is strictly between -1 and 1.
		return (1 > result && -1 < result);
	}

	public double getSlope()
	{
		return slope;
	}

	public double getYintercept()
	{
		return yintercept;
	}
}
