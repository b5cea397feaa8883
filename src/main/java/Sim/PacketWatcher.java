package Sim;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

import org.tordadex.Util.CheckUtils;

/**
 * Watches packets as they are created and arrive, and updates statistics
 * for the simulation.
 */
public class PacketWatcher implements PacketListener
{
	private final double timeout;
	/**
	 * A map of Packets to arrival timeout times.
	 */
	private final Map<Packet,Double> outstanding = new IdentityHashMap<Packet,Double>();

	private ArrayList<Integer> hopList = new ArrayList<Integer>();
	private ArrayList<Double> distanceList = new ArrayList<Double>();
	private Map<Packet,Double> packetStart = new IdentityHashMap<Packet,Double>();
    	private ArrayList<Double> timeList = new ArrayList<Double>();

	/**
	 * @param timeout Any Packet which arrives after this length of time is no longer arrived,
	 *                but lost instead.
	 */
	public PacketWatcher(double timeout) {
		this.timeout = timeout;
	}

	/**
	 * Sets up a recurring event to keep the statistics of lost nodes up to date.
	 * This is best done when Packets can travel for a long time, as real MANETs.
	 * For smaller simulations, this can create needless data points.
	 *
	 * @param sim The simulation the watcher is running in.
	 * @param rate The rate to run the recurring event
	 */
	public void scheduleRecurringLossUpdate(Simulation sim, double rate) {
		CheckUtils.checkNull(sim, "sim");
		sim.scheduleEvent(sim.getTime() + rate, new RecurringLossUpdateEvent(rate));
	}

	/**
	 * For informational purposes only, the number of Packets seen to
	 * already originate.
	 */
	private int created = 0;

	/**
	 * Gets the number of Packets created.
	 */
	public int getCreated() {
		return created;
	}

	/**
	 * For informational purposes only, the number of Packets that
	 * arrived within the timeout.
	 */
	private int arrived = 0;

	/**
	 * Gets the number of Packets neither arrived nor lost yet.
	 */
	public int getOutstanding() {
		// Every created packet must be in exactly one of arrived, lost or still in the map.
		if (outstanding.size() != created - arrived - lost) {
			throw new AssertionError("Inconsistent outstanding size");
		}
		return created - arrived - lost;
	}

	/**
	 * For informational purposes only, the number of Packets seen
	 * to be lost.
	 */
	private int lost = 0;

	private int hops = 0;

	/**
	 * Gets the number of Packets that made it to their destination.
	 */
	public int getArrived() {
		return arrived;
	}

	/**
	 * Gets the number of Packets lost.
	 */
	public int getLost() {
		return lost;
	}

	/**
	 *
	 * Gets the number of hops each packet made
	 */
	public ArrayList<Integer> getHopsList() {
		return hopList;
	}

	/**
	 *
	 * Gets the total distance of the hops each packet made
	 */
	public ArrayList<Double> getDistancesList() {
		return distanceList;
	}


	/**
	 *
	 * Gets the time from when the packets are originated to arrival
	 */
	public ArrayList<Double> getTimeList() {
		return timeList;
	}
	
	public void updateLost(double time) {
		//Mark every outstanding Packet whose timeout is before the given time as lost.
		for (Iterator<Map.Entry<Packet,Double>> i = outstanding.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry<Packet,Double> e = i.next();
			// Strictly earlier: a packet whose deadline equals the given time is still
			// outstanding.
			if (e.getValue() < time) {
				i.remove();
				lost++;
			}
		}
	}

	public void packetOriginated(Packet p, double time) {
		created++;
		// Deadline is origin time plus timeout; e.g. sent at 3.0 with timeout 10 means it must
		// arrive by 13.0. A packet originated twice is rejected, but created has already been
		// incremented.
		if (outstanding.put(p, time + timeout) != null) {
			throw new IllegalStateException("Already seen " + p + " originated.");
		}
		packetStart.put(p,time);
	}

	public void packetArrived(Packet p, double time, boolean twice) {
		if (twice) {
			/**
			 * We should never see a packet twice when outstanding, since we would have
			 * removed it when it was arrived the first time
			 */
			if (outstanding.containsKey(p)) {
				throw new AssertionError("Repeat packet is outstanding");
			}
		}
		else {
			//Remove the packet from the outstanding ones; if it arrived after its
			//timeout time it counts as lost.
			Double timeout = outstanding.remove(p);
			//may be null if simulation has loss
			if (timeout != null) {
				// Arriving exactly at the deadline still counts as arrived.
				if (timeout < time)
				{
					lost++;
				}
				else
				{
					// Delivery time is recorded only for packets that arrive within the timeout.
					timeList.add(time - packetStart.get(p));
					arrived++;
				}
			}
		}
	}

    public void reportTotalHops(Packet p, int hops,double dist)
    {
        // Hops and distance are recorded on every arrival report, including repeats and late
        // arrivals.
        hopList.add(hops);
        distanceList.add(dist);
    }

	//best use for this class is probably to collect loss metrics for a long running simulation
	//with moving nodes, so many are so far away and they "timeout" and fail so we run this at
	//a regular interval updating lost events
	private class RecurringLossUpdateEvent implements SimulationEvent {
		private double rate;
		public RecurringLossUpdateEvent(double rate) {
			this.rate = rate;
		}

		public void perform(Simulation sim, double time) {
			updateLost(time);
			// The event schedules itself again with no stopping condition, so once started the
			// event queue is never empty.
			sim.scheduleEvent(time+rate, this);
		}
	}
}
