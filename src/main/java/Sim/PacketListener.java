/*
 * Receives a packet's origin, arrival and hop totals; twice flags a repeat arrival.
 */
package Sim;

public interface PacketListener
{
	void packetOriginated(Packet p, double time);
    void reportTotalHops(Packet p, int hops, double dist);
	void packetArrived(Packet p, double time, boolean twice);
}
