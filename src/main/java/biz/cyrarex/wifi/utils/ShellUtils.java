package biz.cyrarex.wifi.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

/**
 * Runs shell commands, as root through "su" when asked.
 */
public class ShellUtils {

	/**
	 * What a command gave back: its exit code (0 = success, -1 = it could not be run) and what it
	 * printed.
	 */
	public static class CommandResult {
		public int result;
		public String successMsg;
		public String errorMsg;

		public CommandResult(int result, String successMsg, String errorMsg) {
			this.result = result;
			this.successMsg = successMsg;
			this.errorMsg = errorMsg;
		}
	}

	/**
	 * Whether "su" can be run, i.e. the device grants root.
	 */
	public static boolean checkRootPermission() {
		return execCommand("echo root", true).result == 0;
	}

	public static CommandResult execCommand(String command, boolean isRoot) {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			os.write(command.getBytes());
			os.writeBytes("\nexit\n");
			os.flush();
			os.close();
			String successMsg = read(new BufferedReader(new InputStreamReader(process.getInputStream())));
			String errorMsg = read(new BufferedReader(new InputStreamReader(process.getErrorStream())));
			return new CommandResult(process.waitFor(), successMsg, errorMsg);
		} catch (Exception e) {
			LoggerUtils.info(e.toString());
			return new CommandResult(-1, null, e.toString());
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
	}

	private static String read(BufferedReader reader) throws java.io.IOException {
		StringBuilder builder = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
			builder.append(line).append('\n');
		}
		reader.close();
		return builder.toString();
	}
}
