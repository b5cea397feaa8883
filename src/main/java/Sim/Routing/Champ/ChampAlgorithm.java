package Sim.Routing.Champ;

import Sim.HardwareFrame;
import Sim.Node;
import Sim.Packet;
import Sim.ProtocolFrame;
import Sim.Routing.AbstractRoutingAlgorithm;

import java.util.LinkedList;
import java.util.ListIterator;

/**
 * Implementation of CHAMP algorithm, to be attached to a Node. This class 
 * contains all internal methods and data to maintain internal tables, as well 
 * as a reference to the parent node which receives RoutingAlgorithm callbacks 
 * when Frames arrive.
 * 
 *
 */
public class ChampAlgorithm extends AbstractRoutingAlgorithm {
	
		/**
		 * The data cache is trimmed after each add once it reaches this size, so it holds at most
		 * 4 frames. For example, a 5th add brings the size to 5, which drops the oldest and leaves
		 * 4.
		 */
		private final int cacheSize = 5;
		private final int numPaths = 2;
		private static final double NO_ACK_TIMEOUT = 0.2;
		private static final double ROUTE_REQUEST_TIME = .5;
		private static final int NETWORK_DIAMETER_EST = 8;
		private static final double RouteRepairTime = .2;
		int nodeAddress;
		/**
		 * Incremented in several places, including each timed route request, so consecutive
		 * packets need not get consecutive numbers.
		 */
		private int currentSequenceNumber;
		private LinkedList<Packet> waitingForRoute = new LinkedList<Packet>();
		private LinkedList<Packet> waitingToRequest = new LinkedList<Packet>();
		private boolean needLog = false;
		private LinkedList<AckWaiter> ackWaiterList = new LinkedList<AckWaiter>();
		/**
		 * The source of the most recently arrived frame. A data packet that cannot be forwarded, or
		 * whose route repair fails, is reported back to this node.
		 */
		private int previousNode;
		/**
		 * Static, so the count is shared by every instance in the JVM.
		 */
		private static int totalTerminated;
		public double lastRouteRequest = 0;
		private static final double routeRequestBackoff = .1;
		private LinkedList<RouteRepairTimeout> routeRepairList = new LinkedList<RouteRepairTimeout>();
		private RouteCache routeCache = new RouteCache();
		private RouteRequestCache requestCache = new RouteRequestCache(numPaths);
		/**
		 * FIFO of frames this node forwarded. RERR handling looks here to re-send or to find a
		 * previous hop.
		 */
		private LinkedList<HardwareFrame> dataCache = new LinkedList<HardwareFrame>();		
		
		/**
		 *  Handles Routing Error Packets: removes the dead successor and
		 *  re-routes the data or passes the error on.		 		*/
		private void handleRERR(RERRHeader header, HardwareFrame frame){
					
					//remove dead node
					routeCache.removeSuccessor(header.getNodeSendingErr());
					NextHop nh;
					int indexInDataCache;
					
					if (myNode.getAddress()==header.getSource()){
						/**Node receiving route error is the original source.
						 Determine whether it holds another route to the destination.
						 If not, add the failed data packet to the front of the
						 waitingToRequest list 
						 */
						
						RouteRequested routeRequest = requestCache.getRoute(header.getSource(),
								header.getDestination(), header.getSequenceNumber());
						
						//If originating node has alternate route to dest:
						nh = routeCache.getNextHop(header.getDestination());
						// The source has no other route. Each cached packet matching source,
						// destination and sequence number is pushed to the front of
						// waitingToRequest, so it is requested before older entries. If several
						// match, the last one found ends up first.
						if(nh==null){
							NormalPacketHeader currentNormHeader;
							Packet currentPacket;
							
							for (int i = 0; i<dataCache.size();i++){
								currentNormHeader = (NormalPacketHeader) dataCache.get(i).getProtocolData();
								currentPacket = dataCache.get(i).getUserData();
																
								if (header.getSource()==currentNormHeader.getSourceAddress()){
									if(header.getDestination()==currentNormHeader.getDestination()){
										if(header.getSequenceNumber()==currentNormHeader.getSequenceNumber()){
											waitingToRequest.addFirst(currentPacket);
											
										}
									}
								}							
							}
						}else{
							// Another route remains, so the failed packet is re-sent along it.
							indexInDataCache = seeIfInDataCache(header);
							if(indexInDataCache>-1){
								routeData(dataCache.get(indexInDataCache).getUserData(), nh);
							}
						}
					}else{//not at source node
						// An intermediate node that still has a route re-sends the cached data
						// itself instead of passing the error back.
						if(routeCache.getNextHop(header.getDestination())!=null){
							indexInDataCache = seeIfInDataCache(header);
							if(indexInDataCache>-1){
								routeData(dataCache.get(indexInDataCache).getUserData(), 
										routeCache.getNextHop(header.getDestination()));
							}
						}else{// don't have next hop to destination
							//check if this routing error corresponds to a data packet 
							//you're maintaining, use its prev node if so
							indexInDataCache = seeIfInDataCache(header);
											
							
							// The last argument names the node the error is sent to.
							if(indexInDataCache>-1){
								NormalPacketHeader nextHopHeader = (NormalPacketHeader) dataCache.get(indexInDataCache).getProtocolData();
								// A node that sent the packet on itself knows no earlier hop, so the error ends
								// here.
								if(nextHopHeader.getPreviousHopAddress()!=myNode.getAddress())
									sendRERR(header.getSource(),header.getDestination(), 
											header.getSequenceNumber(), nextHopHeader.getPreviousHopAddress());
							}else{
								//send rerr to originating node from route cache
								nh = routeCache.getNextHop(header.getSource());
								if(nh!=null){
									sendRERR(header.getSource(),header.getDestination(), 
											header.getSequenceNumber(), nh.getAddressAsInt());
							
								}
							}
							
						}
						
					}
				}
				
			
			
			/**
			 * Method to maintain data packet caches at each node, to log data 
			 * packets being sent/received
			 * @param normalHeader the header to send the data with
			 * @param frame the frame holding the data being sent
			 * @return the hardwareframe if it has been sent
			 */
			public HardwareFrame forwardDataPacket(NormalPacketHeader normalHeader, HardwareFrame frame){
				Packet packet = frame.getUserData();
				NextHop nextHop = routeCache.getNextHop(packet.getDest());
				if(nextHop==null) nextHop = routeCache.getNextHop(packet.getDest());
				HardwareFrame frameSent = null;
				if(nextHop!=null){
				
				
					// Send packet to the next node in the chain
					frameSent = new HardwareFrame(myNode.getAddress(),nextHop.getAddressAsInt(),normalHeader,packet);
					
					myNode.sendFrame(frameSent);
					// Add this packet to the list of packets currently being sent
					dataCache.add(frameSent);
					// The trim runs after the add, so the frame just sent is never the one
					// removed.
					if (dataCache.size() >= cacheSize) {
						dataCache.removeFirst();
					}
				}else{
					// No route to the destination, report the error to the previous node
					sendRERR(packet.getSource(), packet.getDest(), 
							normalHeader.getSequenceNumber(), previousNode);
					
				}
				
				return frameSent;
			}
			
			public void sendRERR(int source, int dest, int sequenceNumber, int nodeUnreachable){
			//send the error back to the previous node
			RERRHeader rerrHeader = new RERRHeader(source, dest, sequenceNumber, nodeUnreachable, myNode.getAddress());
			// Addressed to the node given last, and carries no user data.
			HardwareFrame mp = new HardwareFrame(myNode.getAddress(), nodeUnreachable, rerrHeader, null);
			
			myNode.sendFrame(mp);
			}
			
			/**
			 * Acknowledges the terminated frame to its sender and counts it.
			 * 
			 */
			@Override
			public void terminated(HardwareFrame frame) {
				ProtocolFrame pf=frame.getProtocolData();
				// This cast assumes every terminated frame carries a NormalPacketHeader. Any other
				// protocol data throws ClassCastException.
				sendAck((NormalPacketHeader)pf, frame);
				totalTerminated+=1;
			}
			
			
			
			@Override
			public void arrived(HardwareFrame frame) {
				
					//extract protocol data from frame
					ProtocolFrame pf=frame.getProtocolData();
					HardwareFrame res=null;
					// Set before dispatch, so any RERR sent while handling this frame goes back to
					// its sender.
					previousNode=frame.getSource();
					
					if (pf instanceof NormalPacketHeader){
						
						NormalPacketHeader normalHeader = (NormalPacketHeader)pf;
						
						//Forward the data toward its destination
						res = forwardDataPacket(normalHeader,frame);
						
							
						// The ack goes to the upstream sender whether or not forwarding succeeded.
						sendAck(normalHeader, frame);						
						
						
						
						if(res==null){
							//nothing was forwarded, so there is no ack to wait for
							}else{//data was sent along
								// The waiter matches an AckHeader from the hop the frame actually
								// went to, with the header's sequence number.
								AckWaiter waitForAck = new AckWaiter(normalHeader.getSequenceNumber(), res.getDest(),normalHeader,
										res.getUserData(), routeCache, this, myNode);
								scheduleEvent(getTime() + NO_ACK_TIMEOUT, waitForAck);
								ackWaiterList.add(waitForAck);
							}
						
						if(needLog){
												
							debug(frame,frame.getSource(), frame.getUserData().getSource());
						}
						
					}else if (pf instanceof RERRHeader){//RERRHeader arrived, handle it
						RERRHeader rerr = (RERRHeader)pf;
						
						if (rerr.getSequenceNumber() == 44){
							myNode.getLocation();
						}
						handleRERR(rerr, frame);
						if(needLog){
							
							debug(frame,frame.getSource(), frame.getUserData().getSource());
						}
						
					}else if (pf instanceof RREQHeader){
						
						/* If a routing request was received, the current node is either looking
						 for the destination or needs to get a route 
						 */
						
						RREQHeader rreq = (RREQHeader) pf;
						
						handleRouteRequestMsg(rreq.getSource(), rreq.getDestination(),
								rreq.getSequenceNumber(), rreq.getPreviousHop(),
								rreq.getForwardCount(), rreq.getLastKnownDistance(),rreq.getPropagationRange());
						
						if(needLog){
								
							debug(frame,frame.getSource(), rreq.getSource());
						}
					}else if (pf instanceof AckHeader){
						
						/*If an Ack is received, clear AckWaiter for that 
						particular sequence number, node acking...*/
						
						AckHeader ack = (AckHeader) pf;
						AckWaiter currentAck;
						int seqNum = ack.getSequenceNumber();
						int nodeAcking = ack.getNodeAcking();
						//Iterate through the ackWaiterList check each element's isAcknowledged by
						//Sending it the node acking and the sequence number. Remove that
						//Element from the list once it is acknowledged
						
						for(int i = 0; i<ackWaiterList.size();i++){
							currentAck = ackWaiterList.get(i);
							if(currentAck.isAcknowledged(nodeAcking, seqNum)){
								
		
								
								ackWaiterList.remove(i);
								i--;
								} 
							}
						
						
					}else if (pf instanceof RREPHeader){
						
						/* If a route reply was received, it is either passed further back
						 along the route, or holds the result of this node's request
						 */
						
						RREPHeader rrep = (RREPHeader) pf;
						//only handle replies for requests recorded in the request cache
						if(requestCache.getRoute(rrep.getSource(), rrep.getDest(), rrep.getSeqNum())!=null){
							handleRouteReplyMsg(rrep.getSource(),rrep.getDest(),rrep.getSeqNum(),
								rrep.getNodeReplyFrom(), rrep.getPreviousHops(),rrep.getHopCount(),
								rrep.getAge(), rrep.getRouteLength());
						}
						if(needLog){
							
							debug(frame, rrep.getNodeReplyFrom(),rrep.getSource());
					
						}
					}
					
					
					
			}
			
			@Override
			public void newPacket(Node node, Packet packet){

				NextHop nexthop =  routeCache.getNextHop(node.getAddress());
				
				/* If the destination is not in the routeCache, handle requesting routes 
				 * and add to list of packets for the current node waiting to be processed. Once 
				 * a route is returned successfully in handleRouteReplyMsg, waitingForRoute 
				 * iterates through list of packets waiting to be sent and sends them*/
				currentSequenceNumber++;
				
				NormalPacketHeader normalHeader = new NormalPacketHeader(currentSequenceNumber, 
						packet.getSource(), myNode.getAddress(), packet.getDest());
				
				HardwareFrame frame = null;				
				
				if(nexthop==null){
					frame = new HardwareFrame(packet.getSource(), 0, normalHeader, packet);
					
					currentSequenceNumber++;
					
					requestCache.addRoute(node.getAddress(), 
							20, null, false, currentSequenceNumber, myNode.getAddress());
					
		
					
					/* If there are no requests waiting for paths, send one out. Otherwise add to the 
					 * list of requests waiting to execute out.
					 */
					
					
					if (waitingForRoute.size() == 0){
						sendRouteRequest(myNode.getAddress(),
								node.getAddress(), -1, currentSequenceNumber, 0, NETWORK_DIAMETER_EST, frame, true);
						
						myNode.getAddress();
						
						waitingForRoute.add(packet);
					}else{
						waitingToRequest.add(packet);
					}
					
					}else{
						System.out.println(totalTerminated);
				
						System.out.println("Able to send new packet!\n");
						// A path already exists, so send the packet along that path
						frame = new HardwareFrame (packet.getSource(), nexthop.getAddress(), normalHeader, packet);
						myNode.sendFrame(frame);
					}
	
	
			}
			
			
			/**
			 * Called by arrived. Forwards the route reply to the appropriate node 
			 * or node's cache list and empties the waiting queue 
			 * 
			 */
			private void handleRouteReplyMsg(int source, int dest, 
					int seqNum, int nodeReplyFrom,
					LinkedList<Integer> previousHops, int hopCount, double age, int routeLength) {
				//if I now have a route, send out the packets you've been waiting on
				
				NextHop nh;
				Packet blocker;
				// This node originated the request, so queued packets can now be released.
				if(source==myNode.getAddress()){
					
					
					if(waitingToRequest.size()>0){
						blocker = waitingToRequest.getFirst();
						NormalPacketHeader normHead 
						= new NormalPacketHeader(currentSequenceNumber, waitingToRequest.getFirst().getSource(), myNode.getAddress(),
								waitingToRequest.getFirst().getDest());
						HardwareFrame frame = new HardwareFrame (blocker.getSource(), 0, normHead, 
								blocker);
						
						sendRouteRequest(blocker.getSource(),
								blocker.getDest(), 8, currentSequenceNumber, 0, NETWORK_DIAMETER_EST, frame, true);
							
						// This rotates the queue: the packet just requested moves from head to
						// tail.
						Packet nextBlocker = waitingToRequest.remove();
						waitingToRequest.add(nextBlocker);							
					
					}
					
					NextHop knownHop = routeCache.getNextHop(dest);
					
					// The first reply for a destination creates its entry, and later replies add
					// alternative successors to it.
					if(knownHop == null)	{
								routeCache.addDestination(numPaths, 
										dest,hopCount,nodeReplyFrom);
						
					}else{
						routeCache.addSuccessor(dest, nodeReplyFrom, routeLength);
					}
					
					// The request is marked satisfied so this node does not relay later replies
					// for it.
					requestCache.setRouteStatus(source, dest, seqNum, true);
					
					for(int v = 0;v<waitingForRoute.size();v++){
						
						nh = routeCache.getNextHop(waitingForRoute.get(v).getDest());
						
						if(nh!=null){
							currentSequenceNumber++;
		
							NormalPacketHeader normalHeader 
								= new NormalPacketHeader(currentSequenceNumber, 
											waitingForRoute.get(v).getSource(), getAddress(),
											waitingForRoute.get(v).getDest());
							HardwareFrame frame = new HardwareFrame (getAddress(), nh.getAddressAsInt(), normalHeader,
										waitingForRoute.get(v));
							
							//Remove them from the list 
							waitingForRoute.remove(v);
							v--;
							
							//Send out them packets
							forwardDataPacket(normalHeader,	frame);

						}

						
					}
					//Request a route for the next packet waiting to request one
					
					if (waitingToRequest.size()!=0){
						// The head of waitingToRequest moves to waitingForRoute before its request
						// is sent, keeping a single outstanding discovery.
						currentSequenceNumber++;
						Packet nextRequest = waitingToRequest.get(0);
					
						RREQHeader rreq = new RREQHeader(nextRequest.getSource(),
								nextRequest.getDest(), currentSequenceNumber, -1, 0,
								20, NETWORK_DIAMETER_EST);
					
						HardwareFrame frame = new HardwareFrame(myNode.getAddress(), 
								HardwareFrame.BROADCAST, rreq, waitingToRequest.get(0));
					
						waitingForRoute.add(waitingToRequest.get(0));
						waitingToRequest.remove(0);
					
						for(int v = 0 ; v < waitingToRequest.size(); v ++){
							
							NextHop hop = routeCache.getNextHop(waitingToRequest.get(v).getDest());
							
							if(hop != null){
								routeData(waitingToRequest.get(v), hop);
								waitingToRequest.remove(v);
								v--;
							}
						
						}
					
						sendRouteRequest(nextRequest.getSource(), nextRequest.getDest(), 
								20, currentSequenceNumber, 0, NETWORK_DIAMETER_EST, frame, true);
						
						System.out.println(myNode.getAddress() + " Got a route and Requesting route to " + nextRequest.getDest());
					
					}
				
							
				}
				
				
				
				
				
				//pass the reply back along the route if this node is one of its previous hops
				
				RouteRequested latestReq;
				Integer lastHopID;
				ListIterator<Integer> jt;
				// Relaying the reply back toward the source happens whether or not this node was
				// the originator.
				if(previousHops!=null){
					for(int hops = 0;hops<previousHops.size();hops++){
						lastHopID = previousHops.get(hops);
						latestReq = requestCache.getRoute(source, dest, seqNum);
						LinkedList<Integer> list = latestReq.getPreviousHops();
						boolean  shareHop = false;
						// A node relays a reply only once per request. The status is set right
						// after sending.
						if(!(latestReq.isRequestStatus())){//if you haven't made a new request to neighbors
							//then check to see if you were in the return  list
							 jt = previousHops.listIterator();
							Integer current;
								while (jt.hasNext()) {
									current = jt.next();
									if(myNode.getAddress()==current.intValue()){
										shareHop = true;
									}
								}
								
							if(shareHop){
							// The count grows by one at each relay, so it records how many nodes
							// the reply has crossed.
							hopCount+=1;
							sendRREP(source,dest, seqNum, list, routeLength, age,hopCount);
							latestReq.setRequestStatus(true);
							routeCache.addDestination(numPaths, 
									dest,routeLength,nodeReplyFrom);
							}
						
						}
					}
				}	
				
			}
			
			/**
			 * Broadcasts a route request to neighbors, optionally scheduling a timeout
			 */
			private void sendRouteRequest(int source, int dest, int previousHop, 
					int seqNum, int num_hops, int maxHops, HardwareFrame frame, boolean timeOut){
				
				// The previousHop parameter is not used. The header always names this node as the
				// previous hop, so receivers reply to it.
				RREQHeader rreq = new RREQHeader(source, dest, seqNum, myNode.getAddress(), num_hops, maxHops, NETWORK_DIAMETER_EST);
				
				HardwareFrame mp = new HardwareFrame(myNode.getAddress(), HardwareFrame.BROADCAST, rreq, null);
				
		
				
				myNode.sendFrame(mp);
				if (timeOut){ // schedule a RREQTimeOutEvent
					HardwareFrame mp2 = new HardwareFrame(myNode.getAddress(), HardwareFrame.BROADCAST, new RERRHeader(source, dest, seqNum, 
							myNode.getAddress(), myNode.getAddress()), null);					
					
					
					// If no reply marks the request satisfied within ROUTE_REQUEST_TIME, the
					// timeout event handles it using the held data frame and the prebuilt RERR.
					RREQTimeOutEvent timeOutEvent = new RREQTimeOutEvent(mp, frame, mp2, timeOut,
							requestCache.getRoute(source, dest, seqNum), routeCache, myNode);
					
					scheduleEvent(getTime() + ROUTE_REQUEST_TIME, timeOutEvent);
				}
				// Every timed request consumes a sequence number after being sent.
				currentSequenceNumber++;
	}
			
			//rebroadcasts a route request without scheduling a timeout
			private void sendRouteRequest(int source, int dest, int previousHop, 
					int seqNum, int num_hops, int maxHops, int range){
				
				RREQHeader rreq = new RREQHeader(source, dest, seqNum, myNode.getAddress(), num_hops, maxHops, range);
				
				HardwareFrame mp = new HardwareFrame(myNode.getAddress(), HardwareFrame.BROADCAST, rreq, null);
				myNode.sendFrame(mp);
			}
			
			/**
			 * Rebroadcasts or replies to a route request
			 */
			private void handleRouteRequestMsg(int source, int dest, int seqNum, int previousHop,
					int num_hops, int maxHops, int range) {
				
				LinkedList<Integer> rreqs;
				int maxPrevHops;
				double age;
				int hopCount = 0;
				
				if(dest==myNode.getAddress()){
					/* if we haven't recorded routing info about this broadcast add it to request cache*/
					if(requestCache.getRoute(source, dest, seqNum)==null){
						rreqs = new LinkedList<Integer>();	
						rreqs.add(previousHop);
						requestCache.addRoute(dest, 
								num_hops , rreqs, false, seqNum, source);
					}
					int currentSmallest=requestCache.getRouteMinForwardCount(source,dest,seqNum);
					//Only reply if this request came along a path no longer than the shortest seen
					if(currentSmallest>=num_hops){
						rreqs = new LinkedList<Integer>();	
						rreqs.add(previousHop);
						sendRREP(source,dest,seqNum,rreqs,num_hops,0.00, 0);
					}
				 }else{ //do the following if this isn't destination node
					 if(requestCache.getRoute(source,dest,seqNum)==null){
						
						 maxPrevHops = num_hops;
						 
						 rreqs = new LinkedList<Integer>();	
						 rreqs.add(previousHop);
						 requestCache.addRoute(dest, 
								 num_hops , rreqs, false, seqNum, source);
					
						 NextHop nh = routeCache.getNextHop(dest);
						 
						
							// A cached route answers the request only if it is within maxHops and
							// the requester is not itself a successor toward the destination,
							// which would send the route back through the requester.
							if(nh!=null&&nh.getDistance()<=maxHops&&(!routeCache.isSuccessor(previousHop, dest))){
								age = nh.getAge();
								maxPrevHops = nh.getDistance();
								// The total is cached distance plus hops so far plus this hop. For
								// example, distance 3 reached after 2 hops gives 3 + 2 + 1 = 6.
								maxPrevHops+= num_hops + 1;
								
								sendRREP(source,dest,seqNum,rreqs, nh.getDistance() + 1, age, maxPrevHops);
								
								requestCache.setRouteStatus(source, dest, seqNum, true);
							
							}else if (range > 0){
								num_hops+=1;
								range -=1;
								sendRouteRequest(source,dest, previousHop, seqNum, num_hops, maxHops, range);
							}
							
						
					} else{//We might have another opportunity to 
						//add previous hop to our list of nodes ahead, or update our count
						if (myNode.getAddress()!=source){
						
							int currentSmallest=requestCache.getRouteMinForwardCount(source,dest,seqNum);
							if(currentSmallest==num_hops&&!requestCache.getRoute(source,dest,seqNum).isRequestStatus()){
								requestCache.addPreviousHopToRoute(source,dest,seqNum,previousHop);
							}
							if(requestCache.getRouteMinForwardCount(source,dest,seqNum)>num_hops){
								requestCache.updateForwardCount(source, dest, seqNum, num_hops);
								requestCache.replacePreviousHops(source,dest,seqNum,previousHop);
							}
						}
					}
				}
				 
				
				
			}
			
			/**
			 * Sends a successful route reply back up its chain to the source
			 */
			private void sendRREP(int source, int dest, int seqNum, LinkedList<Integer> previousHop,
					int routeLength, double age, int hopCount){
				RREPHeader rrep = new RREPHeader(source,dest,seqNum, myNode.getAddress(),
						previousHop, hopCount,age, routeLength);
				
				//reply just to the node before you
				HardwareFrame mp = new HardwareFrame(myNode.getAddress(), previousHop.getFirst(), rrep, null);
				myNode.sendFrame(mp);
			}
			
			private void routeData(Packet packet, NextHop nh){
				//send packet along nexthop space
				
				NormalPacketHeader normalHeader = new NormalPacketHeader(currentSequenceNumber, 
						packet.getSource(), myNode.getAddress(), packet.getDest());
				
				HardwareFrame frame = new HardwareFrame (myNode.getAddress(), nh.getAddressAsInt(), normalHeader, packet);
				
				AckWaiter waitForAck = new AckWaiter(currentSequenceNumber, nh.getAddressAsInt(),normalHeader,
						packet, routeCache, this, myNode);
				
				// The waiter is registered before the frame is sent.
				ackWaiterList.add(waitForAck);
				scheduleEvent(getTime() + NO_ACK_TIMEOUT, waitForAck);
				myNode.sendFrame(frame);
			}
			
			public void routeRepair(int source, int dest, int seqNum, 
					int curForwards, int lastKnownDistance, Packet packet){
				// A repair request uses propagation range 2 and the distance lost with the dropped
				// hop, keeping the search local.
				RREQHeader rreqHeader = new RREQHeader(myNode.getAddress(), dest,
						seqNum, myNode.getAddress(), curForwards, lastKnownDistance, 2);
				
				// The error for a failed repair goes back to the node that last sent to this one.
				NormalPacketHeader normalHeader = new NormalPacketHeader(seqNum,
						packet.getSource(), previousNode, packet.getDest());
				
				HardwareFrame mp = new HardwareFrame(myNode.getAddress(), HardwareFrame.BROADCAST, rreqHeader, null);
				myNode.sendFrame(mp);
				// Recorded like this node's own requests, so that the reply is taken in.
				requestCache.addRoute(dest, curForwards, null, false, seqNum, myNode.getAddress());
				RouteRepairTimeout routePacket = new RouteRepairTimeout(seqNum,normalHeader,
							packet,this);
				
				scheduleEvent(getTime() + RouteRepairTime, routePacket);
					
			}
			
			public int getAddress(){
				return myNode.getAddress();
			}
		
			
			@SuppressWarnings("unused")
	
			private void debug(HardwareFrame frame, int curNode, int originalNode){	
				ProtocolFrame pf=frame.getProtocolData(); 

				if(pf instanceof RREPHeader){

					RREPHeader pf2=(RREPHeader)pf;
		
		}
		
		if(pf instanceof RREQHeader){
			RREQHeader pf2=(RREQHeader)pf;
		}
	}
			
			
			
			//Send acknowledgement for a normal packet header
			private void sendAck(NormalPacketHeader normPacket, HardwareFrame frame) {
				AckHeader ack=new AckHeader(normPacket.getSequenceNumber(),myNode.getAddress());
				HardwareFrame mp = new HardwareFrame(myNode.getAddress(), frame.getSource(), ack, null);
				
				myNode.sendFrame(mp);
			}
			
			
	public RouteCache getRouteCache(){
		return this.routeCache;
	}
			
	public LinkedList<HardwareFrame> getDataCache(){
		return dataCache;
	}
	
	/**
	 * Returns the index of the last matching frame, or -1 if none match. The match uses the data
	 * header's source, destination and sequence number.
	 */
	private int seeIfInDataCache(RERRHeader header){
		int indexInDataCache=-1;
		for(int i = 0; i<dataCache.size();i++){
			NormalPacketHeader nextHopH = (NormalPacketHeader) dataCache.get(i).getProtocolData();
			if (nextHopH.getSourceAddress() == header.getSource()){
				if (nextHopH.getDestination()==header.getDestination()){
					if(nextHopH.getSequenceNumber() == header.getSequenceNumber()){
		
						indexInDataCache = i;
				}
				}
			
			}
		}
		
		return indexInDataCache;
		
	}
	
}
