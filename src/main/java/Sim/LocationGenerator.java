/*
 * Source of locations, handed out one per getNext call.
 */
package Sim;

public interface LocationGenerator
{
	Location getNext();
}
