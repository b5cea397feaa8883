/*
 * Command-line entry point: runs one simulation per input, either the given file or each .txt file
 * directly inside the given directory, all writing to the same output path. Each run is built by
 * SimulationBuilder and timed, and a failing run is reported while the remaining inputs still run.
 */
package Sim;

import java.io.File;
import java.io.IOException;

public class AdhocSimulation
{
	public static void main(String[] args) throws SimulationException, IOException 
    {
		if (args.length != 2) {
			System.err.println("Exactly 2 arguments are required.");
			printUsage();
			System.exit(1);
		}

		File in = new File(args[0]);
		File out = new File(args[1]);
		if (in.isDirectory()) {
			for (File f : in.listFiles()) {
				if (f.isFile() && f.getName().endsWith(".txt")) {
					runSim(f, out);
				}
			}
		}
		else if (in.isFile()) {
			runSim(in, out);
		}
		else {
			System.err.println("Input file " + in.getAbsolutePath() + " must exist.");
			printUsage();
			System.exit(2);
		}
	}

	private static void runSim(File fin, File fout) throws IOException
    {
		long startTime = System.currentTimeMillis();
		System.out.println("Running simulation with " + fin.getAbsolutePath());
		try {
			SimulationBuilder.buildSimulation(fin, fout).runSimulation();
		}
		catch (SimulationException e) {
			printSimError(fin, e);
		}
		catch (AssertionError e) {
			printSimError(fin, e);
		}
		long time = System.currentTimeMillis() - startTime;
		// Integer division truncates, so 2500 ms prints as 2 seconds.
		System.out.println("  Finished in " + time/1000 + " seconds");
	}

	private static void printSimError(File fin, Throwable t)
    {
		System.out.println("Running simulation input " + fin.getAbsolutePath() + " failed.");
		t.printStackTrace();
	}

	private static void printUsage() {
		System.err.println("java Sim.AdhocSimulation <input> <output dir>");
		System.err.println(" <input> may refer to a file, or a directory.");
		System.err.println(" If it refers to a directory, all .txt files are taken as inputs");
	}

}
