package Sim;

/**
 * ProtocolFrame is used as the header data for a
 * HardwareFrame object.  For instance, hybrid zone routing
 * may attach the broadcast frames with some data needed
 * for the protocol.
 */
public interface ProtocolFrame
{
    /**
	 * @return The size of this header in bytes.
	 */
	int getSize();
}
