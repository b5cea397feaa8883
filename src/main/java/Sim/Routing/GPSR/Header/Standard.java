package Sim.Routing.GPSR.Header;

import Sim.Location;
import Sim.Routing.GPSR.PacketId;

/**
 * Stores the GPSR standard protocol frame
 * 
 *
 */
public class Standard implements Base {
	/// packet identifier
	public final PacketId id;

	/**
	 * Mode 0 is greedy and 1 is perimeter, matching the constants in Algorithm. Nothing here
	 * checks the value.
	 */
	private int fromAddress;
	private Location fromLocation;
	private int mode;
	/**
	 * Stays null for frames built with the greedy constructor, so readers must test the mode
	 * first.
	 */
	private Location perimeterStarted = null;
	/**
	 * No constructor sets faceLocation or edge. They keep null and 0.0 until the setters are
	 * called.
	 */
	private Location faceLocation = null;
	private double edge = 0.0;
	
	/// the location information about the final destination target node
	private Location finalLocation;
	
	/**
	 * Creates a new standard protocol frame for greedy forwarding
	 * 
	 * @param id
	 * @param mode
	 * @param fromAddress
	 * @param fromLocation
	 * @param finalLocation
	 */
	public Standard(PacketId id, int mode, int fromAddress, Location fromLocation, 
			Location finalLocation) {
		this.id = id;
		this.mode = mode;
		this.fromLocation = fromLocation;
		this.fromAddress = fromAddress;
		this.finalLocation = finalLocation;
	}
	
	/**
	 * Creates a new standard protocol frame for perimeter forwarding
	 * 
	 * @param id
	 * @param mode
	 * @param addr
	 * @param fromLocation
	 * @param finalLocation
	 * @param perimeter
	 */
	public Standard(PacketId id, int mode, int addr, Location fromLocation, 
			Location finalLocation, Location perimeter) {
		// fromAddress is taken from addr, and perimeter becomes perimeterStarted without a null
		// check.
		this.id = id;
		this.mode = mode;
		this.fromLocation = fromLocation;
		this.fromAddress = addr;
		this.finalLocation = finalLocation;
		this.perimeterStarted = perimeter;
	}
	
	/* (non-Javadoc)
	 * @see Sim.ProtocolFrame#getSize()
	 */
	@Override
	public int getSize() {
		// The reported size is the same for both modes, whichever fields are null.
		return 40;
	}

	/* (non-Javadoc)
	 * @see Sim.Routing.GPSR.Header.Base#getFromAddress()
	 */
	@Override
	public int getFromAddress() {
		return fromAddress;
	}
	
	/* (non-Javadoc)
	 * @see Sim.Routing.GPSR.Header.Base#getFromLocation()
	 */
	@Override
	public Location getFromLocation() {
		return fromLocation;
	}

	/**
	 * Gets the target node's location frame was intended for.
	 * 
	 * @return
	 */
	public Location getFinalLocation() {
		return finalLocation;
	}
	
	/**
	 * Gets the mode of the frame.  0 for greedy mode, 1 for perimeter mode.
	 * 
	 * @return
	 */
	public int getMode() {
		return mode;
	}

	/**
	 * Returns the location of the node when perimeter mode was entered.  Returns null if not in perimeter mode.
	 * 
	 * @return
	 */
	public Location getPerimeterStarted() {
		return perimeterStarted;
	}

	/**
	 * @return the faceLocation
	 */
	public Location getFaceLocation() {
		return faceLocation;
	}

	/**
	 * @param faceLocation the faceLocation to set
	 */
	public void setFaceLocation(Location faceLocation) {
		this.faceLocation = faceLocation;
	}

	/**
	 * @return the edge
	 */
	public double getEdge() {
		return edge;
	}

	/**
	 * @param edge the edge to set
	 */
	public void setEdge(double edge) {
		this.edge = edge;
	}
}
