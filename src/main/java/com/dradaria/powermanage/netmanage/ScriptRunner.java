package com.dradaria.powermanage.netmanage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Writes the script to a file and runs it on its own thread; exitCode stays -1 unless waitFor
 * returns.
 */
final class ScriptRunner extends Thread {
	private final String script;
	private final StringBuilder output;
	private final File file;
	private final boolean appendSuOrSh;
	private Process process;
	public int exitCode = -1;

	public ScriptRunner(File file, String content, StringBuilder out,
			boolean appendSuOrSh) {
		this.file = file;
		this.script = content;
		this.output = out;
		this.appendSuOrSh = appendSuOrSh;
	}

	/**
	 * Synchronized because the timeout path and the finally block can both call it; clearing
	 * process makes a second call do nothing.
	 */
	public synchronized void destroy() {
		if (process != null) {
			process.destroy();
		}
		process = null;
	}

	@Override
	public void run() {
		try {
			file.createNewFile();
			final String abspath = file.getAbsolutePath();
			// make sure we have execution permission on the script file
			Runtime.getRuntime().exec(new String[] { "chmod", "777", abspath }).waitFor();
			// Write the script to be executed
			final OutputStreamWriter out = new OutputStreamWriter(
					new FileOutputStream(file));
			if (new File("/system/bin/sh").exists()) {
				out.write("#!/system/bin/sh\n");
			}
			out.write(script);
			// The closing "exit" must start on its own line, so a newline is added when the script
			// lacks one.
			if (!script.endsWith("\n")) {
				out.write("\n");
			}
			out.write("exit\n");
			out.flush();
			out.close();

			// Run the script through su, or through sh when appendSuOrSh is false
			// Kept apart from the field, which a timeout's destroy clears.
			final Process running = new ProcessBuilder(appendSuOrSh ? "su" : "sh", "-c", abspath)
					.redirectErrorStream(true).start();
			process = running;
			if (process != null) {
				// The output is read as it comes, so a full pipe cannot stall the script.
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						running.getInputStream()));
				String line;
				while ((line = reader.readLine()) != null) {
					if (output != null) {
						output.append(line).append("\n");
					}
				}
				this.exitCode = running.waitFor();
			}
		} catch (InterruptedException ex) {
			// Interruption is how runScriptWithTimeout signals that the run took too long.
			if (output != null) {
				output.append("\n" + "Operation timed-out");
			}
		} catch (Exception ex) {
			if (output != null) {
				output.append("\n" + ex);
			}
		} finally {
			destroy();
		}
	}
}
