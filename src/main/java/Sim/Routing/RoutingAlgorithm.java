package Sim.Routing;

import Sim.HardwareFrame;
import Sim.Node;
import Sim.Packet;
import Sim.Simulation;

/**
 * Interface that any routing algorithm must implement.  You should normally implement any interface by extending
 * AbstractRoutingAlgorithm, since it provides a default implementation for many things.
 *
 * <p>Call-backs: These notify the RoutingAlgorithm that something has happened.  The callbacks are all called
 * synchronous to the node, i.e. they represent the node taking an action (although it could be a simulation
 * orchestrated action, e.g. "set yourself to the following coordinates").  Therefore these callbacks :
 * <ol>
 * <li>should not call any MovementAlgorithm or Simulation methods synchronously.  For example, if you reply to a
 * callback with node.sendFrame then when the sent frame eventually successfully get sent, or it receives an ACK
 * then a callback will be done.  All actions are asynchronous.
 * <li>have a semantics after the callback returns:  any sent frame will actually get sent.   In practice this means
 * you should implement movements that last some series of frames being sent or whatever so that the node doesn't
 * suddenly move, have some frames delayed because frame receiving is partially done in an old location, and some
 * delayed because its partially done in the new location.
 * </ol>
 */
public interface RoutingAlgorithm {
    /**
     * Sets the simulation that on which this algorithm lives.
     */
    void setSimulation(Simulation sim);

    /**
     * Tells the Routing Algorithm to "attach" to the given node.
     */
    void attached(Node myNode);

    /**
     * Notifies the routing layer that a frame was received successfully.  If the ProtocolFrame is not valid the
     * parsing by the protocol should catch this and reply accordingly.
     */
    void arrived(HardwareFrame frame);

    /**
     * Indicates a frame will no longer be retransmitted by the parent node.
     */
    void terminated(HardwareFrame frame);

    /**
     * Allows overhearing of frames, commonly used by topology-aware protocols.
     */
    void overheard(HardwareFrame frame);

    /**
     * Frame that the node wrote out for itself.
     */
    void loopback(HardwareFrame frame);

    /**
     * Given a packet, perform whatever routing operations are appropriate.  This may include things like sending
     * or scheduling additional packets, but should generally avoid calling methods on MovementAlgorithm.  In
     * particular:
     * <ol>
     * <li>The layer below it should send the packet along to the destination or give up on it, based on what is
     * appropriate for the application.
     * <li>Forwarding packets can be done here, but should be designed to avoid loops.
     * <li>If movement is called this messes up other aspects of the node - what happens if some other task notices
     * that the node is not in the system and this has been sent?
     * <li>Remember that the node may be in motion at the time this is called and calls will be propagated futher
     * down.
     * </ol>
     */
    void newPacket(Node vessel, Packet packet);
}
