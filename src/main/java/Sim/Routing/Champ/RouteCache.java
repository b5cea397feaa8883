/*
 * Keeps, per destination address, a bounded list of successor next hops and hands out the
 * least-used one on lookup. addDestination creates an entry with one successor, addSuccessor and
 * setDestNextHop add or replace successors by highest age, and removeSuccessor drops a failed node
 * from every entry. Entries are found by linear scan and adding makes no duplicate check.
 */
package Sim.Routing.Champ;

import java.util.LinkedList;

/**
 * @Overview
 * 		Class is used to create a Route Cache for the Routing Protocol
 * 		to pick the next hop it's using
 */
public class RouteCache {
		
				private LinkedList<Destination> destinations;
				/**
				 * Takes the first entry for dest that yields a successor and marks that hop used,
				 * raising its count; since the least-used hop wins, repeated calls rotate, e.g.
				 * counts 1,0 give the second hop, then 1,1 give the first. Returns null if nothing
				 * matches.
				 */
				public NextHop getNextHop(int dest){
				
					NextHop next = null;
					if( getDestinations()!= null){
						for(int i=0; i<getDestinations().size(); i++){
							if(getDestinations().get(i).getDestination()== dest){
								next =getDestinations().get(i).getLeastUsedNextHop();
								if(next != null){
									next.setAge(next.getAge()+1);
									next.use(next.getUsedCount()+1);
									
									i= getDestinations().size();}
							}
						}
					}
					return  next;
				}
				
				public boolean isSuccessor (int address, int dest){
					LinkedList<NextHop> successors;
					boolean isSuccessor = false;
						if( getDestinations()!= null){
							for(int i=0; i<getDestinations().size(); i++){
								if(getDestinations().get(i).getDestination()== dest){
									successors =getDestinations().get(i).getSuccessors();
									for(int j=0; j<successors.size(); j++)
										if(successors.get(j).getAddress() == address){
											isSuccessor = true;
										}
											
								}
							}
						}
					
					return isSuccessor;
				}
				
				public void addDestination(int numberPaths, int dest, int distance, int sucessor){
					
					LinkedList<Destination> list = getDestinations();
					if(list == null){
						 list = new LinkedList<Destination>();
					}
					Destination destination = new Destination(numberPaths, dest, distance);
					
					NextHop next;
					LinkedList<NextHop> nextHops = new LinkedList<NextHop>();
					next = new NextHop(sucessor, distance);
					nextHops.add(next);
					destination.setSuccessors(nextHops);
					list.add(destination);
					setDestinations(list);
				}
				
				/**
				 * Acts only when the successor list is at or over numberPaths: the successor with
				 * the greatest age above 0 is overwritten in place, or index 0 when no age is
				 * above 0. Below the cap the list is left unchanged.
				 */
				public void addSuccessor(int dest, int successor, int distance){
					int maxSuccessorIndex = 0;
					double maxAge = 0;
					for(int i=0; i<destinations.size(); i++){
						if(destinations.get(i).getDestination() == dest){
							
							if(destinations.get(i).getSuccessors().size() >= destinations.get(i).getNumberPaths()){
								LinkedList<NextHop> successors = destinations.get(i).getSuccessors();
								// replace the oldest successor
								for(int j=0; j<successors.size(); j++)
								{
									if (successors.get(j).getAge() > maxAge){
										maxSuccessorIndex = j;
										maxAge = successors.get(j).getAge();
									}
							} successors.set(maxSuccessorIndex, new NextHop(successor, distance));
						}
					}
				}
			}
				/**
				 * Returns the distance of the last matching successor removed, or -1 if none
				 * matched.
				 */
				public int removeSuccessor(int failedNode){
					int distance = -1;
					if(getDestinations()!= null){
						for(int i=0; i<getDestinations().size(); i++){
							if( getDestinations().get(i).getSuccessors() != null){
							for(int j=0; j<getDestinations().get(i).getSuccessors().size(); j++){
								if(getDestinations().get(i).getSuccessors().get(j).getAddressAsInt() == failedNode){
									distance = getDestinations().get(i).getSuccessors().get(j).getDistance();
									getDestinations().get(i).getSuccessors().remove(j);
									// Steps back so the element that shifted into slot j after
									// removal is checked too.
									j--;
								}
							}
						}
					}
					}
					return distance;
				}
				
				public  LinkedList<Destination> getDestinations() {
						return this.destinations;
					}

				public void setDestinations(LinkedList<Destination> destinations) {
					this.destinations = destinations;
				}
							
				public void setDestNextHop(int dest, int successor, int distance){
					for(int i=0; i<destinations.size(); i++){
						Destination destination = destinations.get(i);
						if(destination.getDestination() == dest){
							LinkedList<NextHop> successors = destination.getSuccessors();
							// Eviction starts only once the list holds more than numberPaths
							// entries, so a list at the cap grows by one; when evicting, the first
							// successor with the highest age is removed before the new one is
							// appended.
							if(successors.size() > destination.getNumberPaths()){	
								int maxSuccessorIndex = 0;
								for(int j=0; j<successors.size(); j++){
									if(successors.get(maxSuccessorIndex).getAge() < successors.get(j).getAge()){
										maxSuccessorIndex = j;
									}
								}
								successors.remove(maxSuccessorIndex);
								successors.add(new NextHop(successor, distance));
							}else  successors.add(new NextHop(successor, distance));
						}
					}	
				}
}
