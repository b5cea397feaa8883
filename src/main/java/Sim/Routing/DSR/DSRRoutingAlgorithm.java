package Sim.Routing.DSR;

import Sim.HardwareFrame;
import Sim.Node;
import Sim.Packet;
import Sim.ProtocolFrame;
import Sim.Routing.AbstractRoutingAlgorithm;
import Sim.Simulation;
import Sim.SimulationEvent;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.tordadex.Util.CheckUtils;

/**
 * DSR routing for one node. It discovers routes by flooding requests, caches one route per
 * destination, and sends each data frame hop by hop, resending until an explicit or overheard ACK
 * arrives.
 */
public class DSRRoutingAlgorithm extends AbstractRoutingAlgorithm {
    /**
     * This is the hop budget of each originated request. Each receiving node spends one and
     * forwards only while some remain, so a target at most this many hops away can still be
     * reached.
     */
    private final static int MAX_HOPS = 10;

    /**
     * How much time between when we send a packet and we resend it, if we don't get confirmation.
     */
    private static final double RESEND_TIMEOUT = 0.5;

    /**
     * Num retries before we drop the packet and send route error correction.
     */
    private static final int NUM_RETRIES = 2;

    /**
     * Time after which a remembered flood expires.
     */
    private static final double FLOOD_EXPIRE_TIME = 1.0;

    /**
     * Interval between repeated route requests for a destination that is still in neededRoutes.
     */
    private static final double ROUTE_REQ_TIMEOUT = 1.0;

    /**
     * Set of flooding requests (ID's anyway) to avoid forwarding duplicates.
     */
    private Set<PacketId> floods = new HashSet<PacketId>();

    /**
     * Map from destination to route. The routes are immutable.
     */
    private Map<Integer, Route> routes = new HashMap<Integer, Route>();

    /**
     * This is a set of destinations of routes that we need to send route requests for.
     */
    private Set<Integer> neededRoutes = new HashSet<Integer>();

    /**
     * List of packets queued so that we can send them when the routes are discovered.
     */
    private List<QueueItem> queued = new ArrayList<QueueItem>();

    /**
     * Information about current data packets being sent. Maps from packet ID to information about the hardware
     * frame being sent. When the size becomes 0, we have successfully sent every packet.
     */
    private Map<PacketId, SendData> sending = new IdentityHashMap<PacketId, SendData>();

    /**
     * The next ID.
     */
    private int nextId = 0;

    /**
     * Static, so enableLog switches logging for every node at once.
     */
    private static boolean doLog = false;
    private static final NumberFormat format = new DecimalFormat("#.####");

    /**
     * Enables or disables logging of data that is received.
     * @param doLog True to log, false to not.
     */
    public static void enableLog(boolean doLog) {
        DSRRoutingAlgorithm.doLog = doLog;
    }

    private void forceLog(String str) {
        System.out.println("[" + format.format(getTime()) + "] Node " + myNode.getAddress() + ": " + str);
    }

    private void log(String str) {
        if (doLog) {
            forceLog(str);
        }
    }

    /**
     * Dispatches a frame addressed to this node by its header type. Any other header type throws.
     */
    @Override
    public void arrived(HardwareFrame frame) {
        ProtocolFrame frameData = frame.getProtocolData();
        if (frameData instanceof RouteRequest) {
            RouteRequest request = (RouteRequest) frameData;

            // handle a route request only if it hasn't been seen already and we are not already in its
            // path (avoid looping)
            if (!floods.contains(request.getId()) && !request.getPathTaken().containsAddress(myNode.getAddress())) {
                handleRouteRequest(request);
            }
        } else if (frameData instanceof DataHeader) {
            DataHeader header = (DataHeader) frameData;
            log("Got " + header);

            // One hop left means this node is the final receiver. Otherwise the header still has
            // to be forwarded along its source route.
            if (header.isSingleHop()) {
                handleArrivedHeader(frame, header);
            } else {
                // we must be a forwarding node, lets add to our route cache
                performCaching(header);

                // And we are still in charge of who the data goes to for this header
                routeData(header, frame.getUserData());
            }
        } else if (frameData instanceof AckHeader) {
            AckHeader header = (AckHeader) frameData;
            // The sending map compares keys by reference. Only the very PacketId object stored by
            // routeData matches, and an ACK for an unknown or already acknowledged ID does
            // nothing.
            if (sending.containsKey(header.getId())) {
                log("Explicit ACK for " + sending.get(header.getId()).frame);
            }
            sending.remove(header.getId());
        } else {
            throw new IllegalArgumentException("Unknown type of header: " + frameData);
        }
    }

    /**
     * This node is appended to the path before anything else, so the reversed path starts at this
     * node, as handleNewRoute requires. The target replies and never forwards; other nodes forward
     * only while hops remain.
     */
    private void handleRouteRequest(RouteRequest request) {
        RouteRequest repeat = request.makeRepeat(myNode.getAddress());

        Route route = repeat.getPathToSource();
        if (repeat.getTarget() == myNode.getAddress()) {
            //The request has arrived
            log("Request " + repeat + " arrived");
            // The target does not record the request ID, so each copy arriving over a different
            // path gets its own reply. The originator then keeps the shortest route.
            Route fullRoute = repeat.getPathTaken();

            // Send back the route reply. But first, cache the route back to the source
            handleNewRoute(route);
            // The reply goes back along the reversed path. For example, request path 1,4,7
            // arriving at 9 sends route 9,7,4,1 carrying reply 1,4,7,9.
            DataHeader returnHeader = new DataHeader(route, getNextId(), new RouteReply(fullRoute));
            routeData(returnHeader, null);
        } else if (repeat.getHopsRemaining() > 0) {
            log("Forwarding " + repeat);

            // Forward the request
            myNode.sendFrame(new HardwareFrame(myNode.getAddress(), HardwareFrame.BROADCAST, repeat, null));

            // in this case we are just passing on the request, but we may as well use this
            // route for later data by adding it to the cache. So we add the reverse route
            // (i.e., route from back to front) to our icache.
            handleNewRoute(route);

            // Remembering the ID stops copies that arrive over other paths from being forwarded
            // again. The expiry event removes it after FLOOD_EXPIRE_TIME.
            floods.add(repeat.getId());
            scheduleEvent(getTime() + FLOOD_EXPIRE_TIME, new FloodExpireEvent(repeat.getId()));
        }
    }

    /**
     * A final-hop header must name this node, carry no user Packet and hold a RouteReply or
     * RouteError. Anything else throws.
     */
    private void handleArrivedHeader(HardwareFrame frame, DataHeader header) {
        // The header arrived at its destination. We send an ACK and then handle the DSR-internal data it carries.
        if (header.getNextAddress() != myNode.getAddress()) {
            throw new IllegalArgumentException("Bad route, we aren't destination");
        } else if (frame.getUserData() != null) {
            throw new IllegalArgumentException("Routing information does not take Packet to dest");
        } else {
            // send ack frame
            myNode.sendFrame(new HardwareFrame(myNode.getAddress(), frame.getSource(), new AckHeader(header.getId()), null));

            ProtocolFrame extraData = header.getExtraData();
            if (extraData == null) {
                throw new IllegalArgumentException("Expected DSR-internal packet at this point");
            } else if (extraData instanceof RouteReply) {
                handleRouteReply((RouteReply) extraData);
            } else if (extraData instanceof RouteError) {
                handleRouteError((RouteError) extraData);
            } else {
                throw new IllegalArgumentException("Unknown type of extra data: " + extraData);
            }
        }
    }

    /**
     * Runs on intermediate hops. A passing reply caches the part of the replied route from this
     * node onward; a passing error drops matching routes. For example, reply 1,4,7,9 seen at node
     * 4 caches 4,7,9 and 4,7.
     */
    private void performCaching(DataHeader header) {
        // But there might also be some route information in here for us:
        ProtocolFrame extraData = header.getExtraData();
        if (extraData != null) {
            if (extraData instanceof RouteReply) {
                handleNewRoute(((RouteReply)extraData).getRouteReply().getRouteFrom(myNode.getAddress()));
            } else if (extraData instanceof RouteError) {
                handleRouteError((RouteError) extraData);
            } else {
                throw new IllegalArgumentException("Unknown type of extra data: " + extraData);
            }
        }
    }

    /**
     * The cast assumes every terminated frame carries a DataHeader. The ACK goes back to the
     * previous hop.
     */
    @Override
    public void terminated(HardwareFrame frame) {
        DataHeader header = (DataHeader) frame.getProtocolData();

        // send ack frame
        myNode.sendFrame(new HardwareFrame(myNode.getAddress(), frame.getSource(), new AckHeader(header.getId()), null));
    }

    @Override
    public void newPacket(Node node, Packet packet) {
        log("New packet " + packet);
        sendReliable(new PacketQueueItem(packet));
    }

    /**
     * Sends at once over a cached route; otherwise the item is queued. Only the first item for a
     * destination schedules a route request, because neededRoutes.add returns false when the
     * destination is already pending.
     */
    private void sendReliable(QueueItem packet) {
        int dest = packet.getDest();
        if (routes.containsKey(dest)) {
            log("Using existing route (" + routes.get(dest) + ") for " + packet);

            // A route exists in our cache. Remember it, set up the header and resend when no confirmation
            DataHeader header = new DataHeader(routes.get(dest), getNextId(), packet.getExtraData());
            routeData(header, packet.getPacket());
        } else {
            // Add the packet to the queue
            queued.add(packet);
            // Okay so no route exists, but is we are not already making one? If we are already making a request for this route,
            // we don't want to do anything (we want to wait for the response). If no requests were in progress, we initiate one.
            if (neededRoutes.add(dest)) {
                // The event repeats itself every ROUTE_REQ_TIMEOUT until the route is found.
                scheduleEvent(getTime(), new RouteRequestSendEvent(dest));
            }
        }
    }

    @Override
    public void overheard(HardwareFrame frame) {
        ProtocolFrame frameData = frame.getProtocolData();

        if (frameData instanceof DataHeader) {
            DataHeader frameHeader = (DataHeader) frameData;

            // last last node is still alive and functional (i.e., we didn't really fail), this counts
            // as an implicit ACK and therefore we can stop trying to resend this frame.
            SendData protocolSendData = sending.get(frameHeader.getId());
            if (protocolSendData != null) {
                log("Implicit ACK for " + protocolSendData.frame);
                sending.remove(frameHeader.getId());
            } else {
                // Since this is DSR, the frame might have routing information. Lets see if we can cache it
                ProtocolFrame extraData = frameHeader.getExtraData();
                if (extraData != null) {
                    if (extraData instanceof RouteError) {
                        handleRouteError((RouteError) extraData);
                    } else if (!(extraData instanceof RouteReply)) {
                        throw new IllegalArgumentException("Unknown type of extra data: " + extraData);
                    }
                    //overheard route replies are ignored
                }
            }
        }
    }

    /**
     * Ties return the new route, so an equal-length route replaces the cached one.
     */
    private static Route bestRoute(Route oldRoute, Route newRoute) {
        return oldRoute.numHops() < newRoute.numHops() ? oldRoute : newRoute;
    }

    private void handleRouteReply(RouteReply reply) {
        //Cache the resulting route
        handleNewRoute(reply.getRouteReply());
    }

    /**
     * Caches the route and every prefix of two or more hops; for example, 3,5,8,2 stores routes to
     * 2, 8 and 5. The route must start at this node.
     */
    private void handleNewRoute(Route newRoute) {
        CheckUtils.checkNull(newRoute, "newRoute");
        if (newRoute.getFirstHop() != myNode.getAddress()) {
            throw new IllegalArgumentException("Route not from myself?");
        }

        //Cache each step of this route
        while (newRoute.numHops() > 1) {
            handleNewRouteImpl(newRoute);
            newRoute = newRoute.removeLastHop();
        }
    }

    /**
     * If no route to the destination is cached, this stores the new one and releases every queued
     * item for that destination in queue order. An existing route is replaced unless it is
     * strictly shorter.
     */
    private void handleNewRouteImpl(Route newRoute) {
        int dest = newRoute.getLastHop();
        if (dest == myNode.getAddress()) {
            throw new IllegalArgumentException("Route for myself?");
        }

        //Try to get the old route
        Route oldRoute = routes.get(dest);

        if (oldRoute == null) {
            //Old route wasn't found, just store our route
            log("Got route " + newRoute + ", new route");
            routes.put(dest, newRoute);
            // Clearing the pending flag stops the repeating RouteRequestSendEvent at its next run.
            neededRoutes.remove(dest);

            //Send all stuff waiting for this destination now.
            //This is an O(n) operation, which may not be all bad if n is small (probably true in our case)
            for (Iterator<QueueItem> iterator = queued.iterator(); iterator.hasNext();) {
                QueueItem waitingFrame = iterator.next();

                if (waitingFrame.getDest() == dest) {
                    log("Releasing " + waitingFrame);
                    // Each released item gets a fresh ID, so its resend tracking is independent of
                    // the others.
                    routeData(new DataHeader(newRoute, getNextId(), waitingFrame.getExtraData()), waitingFrame.getPacket());
                    iterator.remove();
                }
            }
        } else {
            //Otherwise, we must choose which route is best
            Route bestRoute = bestRoute(oldRoute, newRoute);
            log("Got route " + newRoute + ", old is " + oldRoute + ", keeping " + bestRoute);
            if (oldRoute != bestRoute) {
                //old route is replaced. Note we can't get here if equal pointers (cheap do nothing)
                routes.put(dest, bestRoute);
            }
        }
    }

    private void handleRouteError(RouteError error) {
        handleRouteError(error.getLinkStart(), error.getLinkEnd());
    }

    /**
     * Drops every cached route that uses the directed link start then end; the reverse direction
     * is kept. Queued items and pending requests are untouched.
     */
    private void handleRouteError(int linkStart, int linkEnd) {
        // Route error has been sent. Drop all the old routes that contain the disabled link.
        log("Removing routes with broken link " + linkStart + "-" + linkEnd);
        for (Iterator<Route> iterator = routes.values().iterator(); iterator.hasNext();) {
            Route route = iterator.next();
            if (route.containsLink(linkStart, linkEnd)) {
                log(" == Removing " + route);
                iterator.remove();
            }
        }
    }

    /**
     * The header's route must start at this node. The forwarded header is sent to the next hop,
     * and the frame is kept under the same PacketId object that the forwarded header carries. That
     * shared object is what lets ACKs match by reference.
     */
    private void routeData(DataHeader header, Packet userData) {
        //Send the header out to the next address
        if (header.getNextAddress() != myNode.getAddress()) {
            throw new IllegalArgumentException("Bad route");
        }

        //Set up a header for forwarding
        DataHeader forwardingHeader = header.makeForward();

        //Send the header out to the next address and cache state needed for resend attempts
        HardwareFrame frame = new HardwareFrame(myNode.getAddress(), forwardingHeader.getNextAddress(), forwardingHeader, userData);
        // The Resender reads this entry to tell whether the frame has been acknowledged.
        sending.put(header.getId(), new SendData(frame, forwardingHeader.getSecondAddress()));
        scheduleEvent(getTime() + RESEND_TIMEOUT, new Resender(header.getId()));
        myNode.sendFrame(frame);
    }

    /**
     * IDs are unique per node: they combine this node's address with its own counter.
     */
    private PacketId getNextId() {
        return new PacketId(myNode.getAddress(), nextId++);
    }

    /**
     * Holds the frame kept for resending. nextHop is the address after the frame's receiver, or -1
     * when the receiver is the last hop.
     */
    private static class SendData {
        public final HardwareFrame frame;
        public final int nextHop;

        public SendData(HardwareFrame frame, int nextHop) {
            this.frame = frame;
            this.nextHop = nextHop;
        }
    }

    /**
     * Forgets a flood ID, so a later copy of that request would be handled again.
     */
    private class FloodExpireEvent implements SimulationEvent {
        private final PacketId id;

        public FloodExpireEvent(PacketId id) {
            this.id = id;
        }

        @Override
        public void perform(Simulation simulation, double time) {
            floods.remove(id);
        }
    }

    /**
     * Reschedules itself while the destination stays in neededRoutes. Each run originates a new
     * request with a new ID.
     */
    private class RouteRequestSendEvent implements SimulationEvent {
        private final int target;

        public RouteRequestSendEvent(int target) {
            this.target = target;
        }

        @Override
        public void perform(Simulation simulation, double time) {
            //Don't resend the route request if the route has been discovered in the meantime
            if (neededRoutes.contains(target)) {
                // Initiate a route request
                RouteRequest request = new RouteRequest(getNextId(), MAX_HOPS, myNode.getAddress(), target);
                // BROADCAST is used for flooded request frames, as when forwarding.
                HardwareFrame frame = new HardwareFrame(myNode.getAddress(), HardwareFrame.BROADCAST, request, null);
                log("Originating " + request);
                myNode.sendFrame(frame);
                simulation.scheduleEvent(time + ROUTE_REQ_TIMEOUT, this);
            }
        }
    }

    /**
     * There is one Resender per sent frame. With NUM_RETRIES = 2, a frame sent at t goes out again
     * at t+0.5 and t+1.0, and is given up at t+1.5 if still unacknowledged.
     */
    private class Resender implements SimulationEvent {
        /**
         * ID of the packet we are looking for.
         */
        private final PacketId id;

        /**
         * Number of resend attempts left before the packet is dropped.
         */
        private int retriesLeft = NUM_RETRIES;

        public Resender(PacketId id) {
            this.id = id;
        }

        @Override
        public void perform(Simulation simulation, double time) {
            //If this packet has been removed from the map, we know that it was received
            SendData sendData = sending.get(id);
            if (sendData != null) {
                if (retriesLeft > 0) {
                    //Resend, since we haven't received an ACK for this frame
                    log("Resending " + sendData.frame);
                    resends++;
                    myNode.sendFrame(sendData.frame);
                    simulation.scheduleEvent(simulation.getTime() + RESEND_TIMEOUT, this);
                    retriesLeft--;
                } else {
                    //We are out of retries. Drop the packet and send error routing correction if not self.
                    log("Out of retries, dropping " + sendData.frame);

                    //Drop all packets with such destination. Note we can't get here if we successfully get
                    //an ACK, since an ACK removes the entry from the sending map.
                    for (Iterator<SendData> iterator = sending.values().iterator(); iterator.hasNext();) {
                        SendData data = iterator.next();

                        if (data.frame.getDest() == sendData.frame.getDest()) {
                            iterator.remove();
                        }
                    }

                    //Send error corrections for frames carrying user data
                    if (sendData.frame.getUserData() != null) {
                        int source = sendData.frame.getUserData().getSource();

                        // First, drop the old route, but don't start a new route request for it.
                        handleRouteError(myNode.getAddress(), sendData.frame.getDest());

                        // Send off the route error problem if we are not the originating node.
                        if (source != myNode.getAddress()) {
                            // The error goes back to the packet's source as extra data in its own
                            // DataHeader, queuing for a route if none is cached.
                            sendReliable(new ProtocolFrameQueueItem(source, new RouteError(myNode.getAddress(), sendData.frame.getDest())));
                        }
                    }
                }
            }
        }
    }
    
    int resends = 0;
    int getSendingSize() { return sending.size(); }
    int getQueued() { return queued.size(); }
    int getNeededRoutes() { return neededRoutes.size(); }
}
