package engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the game engine, the host program that loads this Java side (not rebuilt here).
 * It only records and prints each native call the glue makes, and answers getSelectServer with the
 * server it was told the player selected.
 */
public class Engine {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	public static int selectedServer = 1;

	static void record(String call) {
		calls.add(call);
		System.out.println("engine: " + call);
	}
}
