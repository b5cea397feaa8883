package Sim.Routing.Champ;

/**
 * Keeps one candidate next hop: its address, distance, use count and an age that RouteCache reads
 * to choose a successor to evict.
 */
public class NextHop {
		private double age;
		
		boolean hasAddress;
		int address; 
		int usedCount; 
		private int distance;
		
		public NextHop(int address, int distance){
			age = 0.0;
			usedCount = 0;
			hasAddress = false;
			this.address = address;
			this.distance = distance;
			
		}
		public int getAddress(){	
			return address;
		}
		public int getAddressAsInt(){
			return address;
		}
		public void setAddress(int address){
			this.address = address;
			hasAddress = true;
		}
		public double getAge() {
			return age;
		}
	
		/**
		 * Counts one more use and returns the address; age becomes the given time minus the
		 * previous age.
		 */
		public int use(double currentTime){
			age = currentTime - age;
			usedCount++;
			return address;
		}
		public int getUsedCount(){
			return usedCount;
		}
		public int getDistance() {
			return distance;
		}
		public void setAge(double age) {
			this.age = age;
		}
		
	}
