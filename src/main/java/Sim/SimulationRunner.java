/*
 * Runs a built simulation until its clock reaches the configured duration, then reduces the
 * per-node monitors and the packet watcher into one XML file named after the simulation in the
 * output directory. The constructor prepares the target file and an empty DOM document.
 * runSimulation drives the event loop, then collectData fills the totals fields, parameters and
 * results turn those fields into elements, and writeFile serializes the document. results reads
 * fields that only collectData sets, so that order is required, and the root element is appended
 * once per run.
 */
package Sim;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SimulationRunner {

	private Simulation sim;

	private ArrayList<NodeMonitor> monitors;

	/**
	 * Totals filled in by collectData; minHopLength starts at -1 to mean that no hop count has
	 * been seen yet, and it stays -1 if no packet arrived.
	 */
	private int totalPacketsSent = 0, totalBytes = 0, totalPacketsTerminated = 0,
			totalFramesRec = 0, totalFramesSent = 0, totalPacketsProcessed = 0, totalNodes = 0,
			minHopLength = -1, totalHops = 0;

	/**
	 * Derived figures set in collectData; minDist and minTime use the same -1 marker as
	 * minHopLength.
	 */
	private double percentLoss, avgSendTime, avgBytes, avgPacketsProcessed, frameLoss, powerUsage,
			averageHopLength, minDist = -1, avgDist = 0, ttlDist = 0, minTime = -1, ttlTime = 0,
			avgTime = 0;

	private double totalSendTime = 0;

	/**
	 * Protocol and user byte totals, which also feed the protocolOverhead element in results.
	 */
	private int totalProtocolSent = 0, totalUserSent = 0;

	private Document doc;
	private File xml;
	private PacketWatcher watcher;

	public SimulationRunner(Simulation s, ArrayList<NodeMonitor> n_m, PacketWatcher watcher, File outputDir) {
		sim = s;
		monitors = n_m;
		this.watcher = watcher;

		// Build XML document to store results
		try {
			// The file name comes from the simulation name at construction, so SimulationBuilder
			// calls setName before it creates this runner.
			xml = new File(outputDir, s.getName() + ".xml");
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

		} catch (Exception e) {
			// On failure doc stays null; the later write then throws, and runSimulation throws a
			// SimulationException.
			System.out.println("Couldn't construct the document object for output.");
		}

	}

	/**
	 * The clock is checked before each event, so the loop stops at the first event that brings
	 * getTime to or past the duration; if the queue empties first, a SimulationException is thrown
	 * and no output is written.
	 */
	public void runSimulation() throws SimulationException {

		// Runs next event until simulation has reached its duration
		while (sim.getTime() < sim.getParams().getSimDuration()) {
			boolean more = sim.next();
			// If there are no events in the pipeline, throw exception.
			if (!more) {
				throw new SimulationException(
						"Not enough events to run the simulation to completion");
			}
		}

		System.out.println("Simulation is Complete.");

		// Collect data
		collectData();

		// Write data to XML
		try {
			// The document gets a single root holding parameters first and results second; any
			// failure here, including a null doc, becomes a SimulationException.
			Element topElement = doc.createElement("simulation");
			topElement.appendChild(parameters());
			topElement.appendChild(results());
			doc.appendChild(topElement);
			writeFile();
		} catch (Exception e) {
			throw new SimulationException("Couldn't write output.", e);
		}

	}

	/**
	 * Sums each monitor's counters, takes created and arrived packet counts from the watcher, and
	 * derives averages and minima into fields for results to read.
	 */
	private void collectData() {
		Iterator<NodeMonitor> it = monitors.iterator();
		totalNodes = monitors.size();
		NodeMonitor n;

		while (it.hasNext()) {
			n = it.next();
			totalBytes += n.getTotalBytes();
			totalSendTime += n.getTotalSendTime();
			totalFramesSent += n.getFramesSent();
			totalProtocolSent += n.getTotalProtocolBytes();
			totalUserSent += n.getTotalUserBytes();
			totalFramesRec += n.getFramesReceived();
			totalPacketsProcessed += n.getPacketsArrived();
		}
		totalPacketsSent = watcher.getCreated();
		totalPacketsTerminated = watcher.getArrived();

		// Example: 10 packets created and 8 arrived give 20.0; with none created the double
		// division gives NaN.
		percentLoss = (1.0 - ((double) totalPacketsTerminated / totalPacketsSent)) * 100.0;
		avgSendTime = totalSendTime / totalNodes;
		// Both operands are int, so the division truncates before widening: 1001 bytes over 2
		// nodes gives 500.0.
		avgBytes = totalBytes / totalNodes;
		avgPacketsProcessed = totalPacketsProcessed / totalNodes;
		frameLoss = (1 - (double) totalFramesRec / totalFramesSent) * 100;
		// Each node transmits for its send time and idles for the rest of the duration. Example: 2
		// nodes, duration 100, total send time 30, transmit use 2, idle use 1 gives 30*2 +
		// (200-30)*1 = 230.
		powerUsage = totalSendTime * sim.getParams().getTransmitPowerUse()
				+ (sim.getParams().getSimDuration() * totalNodes - totalSendTime)
						* sim.getParams().getIdlePowerUse();

		// The -1 check makes the first value the starting minimum; the average below divides by
		// arrivals rather than by the list size.
		for (Integer i : watcher.getHopsList()) {
			if (i < minHopLength || minHopLength == -1)
				minHopLength = i;
			totalHops += i;
		}
		// With no arrivals this is 0.0/0, which gives NaN in the output.
		averageHopLength = (double) totalHops / watcher.getArrived();

		for (Double d : watcher.getDistancesList()) {
			if (d < minDist || minDist == -1)
				minDist = d;
			ttlDist += d;
		}
		avgDist = ttlDist / watcher.getArrived();

		// Same minimum and total scheme as for hops and distances, applied to per-packet times.
		for (Double d : watcher.getTimeList()) {
			if (d < minTime || minTime == -1)
				minTime = d;
			ttlTime += d;
		}
		avgTime = ttlTime / watcher.getArrived();
	}

	/**
	 * Errors are thrown as a SimulationException, so the caller knows no results were saved.
	 */
	private void writeFile() throws SimulationException {
		try {
			// A transformer with no stylesheet copies the DOM unchanged into the file chosen in
			// the constructor.
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.transform(new DOMSource(doc), new StreamResult(xml));
		} catch (Exception e) {
			throw new SimulationException("Error writing to output file.", e);
		}
	}

	/**
	 * Parameter values come from the simulation's SimulationParameters, plus totalNodes, which
	 * collectData must already have set.
	 */
	private Element parameters() {
		Element params = doc.createElement("parameters");

		Element name = doc.createElement("name");
		Element noiseRate = doc.createElement("noiseRate");
		Element rSeed = doc.createElement("randomSeed");
		Element dur = doc.createElement("duration");
		Element tRate = doc.createElement("transferRate");
		Element tPower = doc.createElement("transmitPowerUse");
		Element iPower = doc.createElement("idlePowerUse");
		Element tNodes = doc.createElement("totalNodes");

		name.appendChild(doc.createTextNode(String.valueOf(sim.getName())));
		// Stored as a fraction and written as a percentage: 0.05 becomes 5.0.
		noiseRate.appendChild(doc.createTextNode(String.valueOf(sim.getParams().getNoiseRate()
				* 100.0)));
		noiseRate.setAttribute("type", "%");
		rSeed.appendChild(doc.createTextNode(String.valueOf(sim.getParams().getRandomSeed())));
		dur.appendChild(doc.createTextNode(String.valueOf(sim.getParams().getSimDuration())));
		dur.setAttribute("type", "seconds");
		tRate.appendChild(doc.createTextNode(String.valueOf(sim.getParams().getTransferRate())));

		tRate.setAttribute("type", "bits/second");
		tPower.appendChild(doc.createTextNode(String.valueOf(sim.getParams().getTransmitPowerUse())));
		iPower.appendChild(doc.createTextNode(String.valueOf(sim.getParams().getIdlePowerUse())));
		tNodes.appendChild(doc.createTextNode(String.valueOf(totalNodes)));

		params.appendChild(name);
		params.appendChild(noiseRate);
		params.appendChild(rSeed);
		params.appendChild(dur);
		params.appendChild(tRate);
		params.appendChild(tPower);
		params.appendChild(iPower);
		params.appendChild(tNodes);

		return params;
	}

	/**
	 * Builds packets, frames, power and transmitting sections, all from fields set by collectData.
	 */
	private Element results() {
		Element r = doc.createElement("results");
		Element packets = doc.createElement("packets");
		Element pSent = doc.createElement("totalSent");
		Element pRec = doc.createElement("totalRecieved");
		Element hops = doc.createElement("hopsPerPacket");
		Element tHops = doc.createElement("totalHops");
		Element mHops = doc.createElement("minPacketHops");
		Element dist = doc.createElement("distPerPacket");
		Element tDist = doc.createElement("totalDist");
		Element mDist = doc.createElement("minPacketDist");
		Element pTime = doc.createElement("timePerPacket");
		Element tTime = doc.createElement("totalTime");
		Element mTime = doc.createElement("minPacketTime");
		Element loss = doc.createElement("loss");
		loss.setAttribute("type", "%");
		Element frames = doc.createElement("frames");
		Element fSent = doc.createElement("totalSent");
		Element fRec = doc.createElement("totalRecieved");
		// Same tag name as fSent; the type="bytes" attribute tells the byte total apart from the
		// frame count.
		Element tBytes = doc.createElement("totalSent");
		tBytes.setAttribute("type", "bytes");
		Element send = doc.createElement("transmitting");
		Element tSend = doc.createElement("total");
		tSend.setAttribute("type", "seconds");
		Element perNode = doc.createElement("timePerNode");
		perNode.setAttribute("type", "seconds");
		Element percent = doc.createElement("percent");
		percent.setAttribute("type", "%");
		Element power = doc.createElement("power");
		Element tPower = doc.createElement("total");
		Element nPower = doc.createElement("perNode");

		pSent.appendChild(doc.createTextNode(String.valueOf(totalPacketsSent)));
		pRec.appendChild(doc.createTextNode(String.valueOf(totalPacketsTerminated)));
		loss.appendChild(doc.createTextNode(String.valueOf(percentLoss)));
		hops.appendChild(doc.createTextNode(String.valueOf(averageHopLength)));
		tHops.appendChild(doc.createTextNode(String.valueOf(totalHops)));
		mHops.appendChild(doc.createTextNode(String.valueOf(minHopLength)));
		dist.appendChild(doc.createTextNode(String.valueOf(avgDist)));
		tDist.appendChild(doc.createTextNode(String.valueOf(ttlDist)));
		mDist.appendChild(doc.createTextNode(String.valueOf(minDist)));
		pTime.appendChild(doc.createTextNode(String.valueOf(avgTime)));
		tTime.appendChild(doc.createTextNode(String.valueOf(ttlTime)));
		mTime.appendChild(doc.createTextNode(String.valueOf(minTime)));

		packets.appendChild(pSent);
		packets.appendChild(pRec);
		packets.appendChild(loss);
		packets.appendChild(hops);
		packets.appendChild(tHops);
		packets.appendChild(mHops);
		packets.appendChild(dist);
		packets.appendChild(tDist);
		packets.appendChild(mDist);
		packets.appendChild(pTime);
		packets.appendChild(tTime);
		packets.appendChild(mTime);

		fSent.appendChild(doc.createTextNode(String.valueOf(totalFramesSent)));
		fRec.appendChild(doc.createTextNode(String.valueOf(totalFramesRec)));
		tBytes.appendChild(doc.createTextNode(String.valueOf(totalBytes)));

		frames.appendChild(fSent);
		frames.appendChild(makeResultElement("totalProtocolSent", "bytes", totalProtocolSent));
		frames.appendChild(makeResultElement("totalUserSent", "bytes", totalUserSent));
		// Percentage of protocol bytes in all bytes sent, e.g. 300 of 1200 gives 25.0.
		frames.appendChild(makeResultElement("protocolOverhead", "%", (double) totalProtocolSent
				/ totalBytes * 100.0));
		frames.appendChild(tBytes);
		frames.appendChild(fRec);

		tSend.appendChild(doc.createTextNode(String.valueOf(totalSendTime)));
		// Average transmit time per node, e.g. 30 s over 2 nodes gives 15.0.
		perNode.appendChild(doc.createTextNode(String.valueOf(totalSendTime / totalNodes)));
		// Summed transmit time of all nodes as a percentage of the duration, so it can exceed 100:
		// three nodes each sending 50 s of 100 s give 150.0.
		percent.appendChild(doc.createTextNode(String.valueOf(totalSendTime
				/ sim.getParams().getSimDuration() * 100.0)));
		tPower.appendChild(doc.createTextNode(String.valueOf(powerUsage)));
		// Mean power per node, using the same node count as the per-node time above.
		nPower.appendChild(doc.createTextNode(String.valueOf(powerUsage / totalNodes)));

		send.appendChild(tSend);
		send.appendChild(perNode);
		send.appendChild(percent);

		power.appendChild(tPower);
		power.appendChild(nPower);

		r.appendChild(packets);
		r.appendChild(frames);
		r.appendChild(power);
		r.appendChild(send);
		return r;
	}

	/**
	 * Creates an element whose text is value.toString(); a null type leaves out the attribute, and
	 * primitive arguments are autoboxed, so ints and doubles print as usual.
	 */
	private Element makeResultElement(String name, String type, Object value) {
		Element e = doc.createElement(name);
		if (type != null)
			e.setAttribute("type", type);

		e.appendChild(doc.createTextNode(value.toString()));
		return e;
	}
}
