package Sim.Routing.DSR;

/**
 * Represents a packet that must be unique; it receives an originator ID and an integer variable n which
 * increments between packets. This provides uniqueness and also allows you to figure out where a packet that
 * you are looking at came from.
 */
public class PacketId {
    /**
     * ID of originating address. This is an unmodifiable field.
     */
    private final int originator;

    /**
     * Unique ID for this packet for that originator. This is an unmodifiable field.
     */
    private final int id;

    public PacketId(int originator, int id) {
        this.originator = originator;
        this.id = id;
    }

    public int getOriginator() {
        return originator;
    }

    public int getId() {
        return id;
    }

    /**
     * Fixed at 8, that is two 4-byte ints.
     */
    public int getSize() {
        return 8;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PacketId packetId = (PacketId) o;

        if (id != packetId.id) {
            return false;
        }
        if (originator != packetId.originator) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = originator;
        result = 31 * result + id;
        return result;
    }

    @Override
    public String toString() {
        return "[packet " + id + " from " + originator + "]";
    }
}
