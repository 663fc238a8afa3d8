/*
 * Reads CPU, GPU and thermal values straight from the files PlatformInfo names, and makes changes
 * by setting request properties through SystemPropertyHelper. Each write sets the value and path
 * properties, raises a persist.service trigger to "1", sleeps 50 ms and lowers it to "0". It then
 * re-reads the file to report whether the value took effect. The frequency arrays and core count
 * are static caches shared by all instances and filled on the first successful read. File errors
 * are printed and become 0 or null.
 */
package com.dradaria.powermanage.ap.freq;

import android.util.Log;

import com.dradaria.powermanage.root.SystemPropertyHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * reads sysfs directly and applies changes through system properties
 * 
 */
public class SysfsController extends FreqController {
	/**
	 * Picks out the first run of digits in a line, so " 960000\n" yields 960000.
	 */
	private static final Pattern NUMBER_PATTERN = Pattern.compile("[0-9]++");
	/**
	 * Zero means not counted yet; a listing that finds no cores leaves it 0, so the directory is
	 * listed again on the next call.
	 */
	private static int coreCount = 0;
	/**
	 * Stays null, and is returned as null, while the file is missing or blank, so each call
	 * retries the read.
	 */
	private static int[] gpuAvailFreqs = null;
	private static int[] cpuAvailFreqs = null;

	public SysfsController() {
		super();
	}

	/**
	 * Parses the trimmed first line, so "1\n" gives 1; a null path, a missing file or a read error
	 * gives 0.
	 */
	private int readIntFile(String filePath) {
		int ret = 0;

		if (filePath == null) {
			return ret; // invalid input
		}

		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(filePath));
			ret = Integer.valueOf(br.readLine().trim());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		}
		return ret;
	}

	/**
	 * Returns the first line untrimmed, or null for a null path or a file error.
	 */
	private String readLineFile(String filePath) {
		String str = null;

		BufferedReader br = null;
		try {
			if (filePath != null) {
				br = new BufferedReader(new FileReader(filePath));
				str = br.readLine();
				br.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str;
	}

	@Override
	public int[] getGpuFrequencies() {
		// A HashSet drops duplicates and the sort puts values in ascending order, so "450 200 450
		// 320" becomes {200, 320, 450}; FreqUtils relies on the last entry being the highest.
		if (gpuAvailFreqs == null) {
			String line = readLineFile(platform.getGpuAvailFreqsPath());
			if (line != null && line.trim().length() != 0) {
				String[] tokens = line.trim().split("\\s++");
				Set<String> mySet = new HashSet<String>();
				for (int i = 0; i < tokens.length; i++) {
					mySet.add(tokens[i]);
				}
				Object[] arr = mySet.toArray();
				gpuAvailFreqs = new int[arr.length];
				for (int i = 0; i < arr.length; i++) {
					gpuAvailFreqs[i] = Integer.valueOf(arr[i].toString());
				}
				Arrays.sort(gpuAvailFreqs);
			}
		}
		return gpuAvailFreqs;
	}

	@Override
	public int getGpuMaxFreq() {
		return readIntFile(platform.getGpuMaxFreqPath());
	}

	@Override
	public int getGpuCurFreq() {
		return readIntFile(platform.getGpuCurFreqPath());
	}

	@Override
	public int[] getCpuFrequencies() {
		// Read from core 0 only and kept in file order, without removing duplicates or sorting,
		// unlike the GPU list.
		if (cpuAvailFreqs == null) {
			String line = readLineFile(platform.getCpuAvailFreqsPath(0));
			if (line != null && line.trim().length() != 0) {
				String[] tokens = line.trim().split("\\s++");
				cpuAvailFreqs = new int[tokens.length];
				for (int i = 0; i < tokens.length; i++) {
					cpuAvailFreqs[i] = Integer.valueOf(tokens[i]);
				}
			}
		}
		return cpuAvailFreqs;
	}

	/**
	 * Reads CPU temperatures once and indexes them by core number. Offline cores get getMinFreq
	 * for both frequencies and temperature 0.
	 */
	@Override
	public List<CoreState> getCoreStates() {
		List<CoreState> coreStates = new ArrayList<CoreState>();

		List<Integer> temps = getCpuTemps();
		int sizeInt = getCoreCount();
		for (int i = 0; i < sizeInt; i++) {
			boolean isOnline = isCoreOnline(i);
			int maxFreq = getMinFreq();
			int curFreq = maxFreq;
			int temp = 0;
			// Core 0 is read in full even when isCoreOnline says false, which happens for any
			// value other than 1 or an unreadable file.
			if (isOnline || i == 0) {
				maxFreq = readCoreMaxFreq(i);
				curFreq = readCoreCurFreq(i);
				temp = temps.get(i);
			}
			coreStates.add(new CoreState(i, isOnline, maxFreq, curFreq, temp));
		}
		return coreStates;
	}

	/**
	 * Each line is "frequency time". The times are summed, then each frequency becomes its share
	 * of the total with up to two decimals, its value divided by 1000. In a US locale, "300000 30"
	 * and "960000 70" give rows ("300 (mhz)", "30%") and ("960 (mhz)", "70%"). LinkedHashMap keeps
	 * file order, reading stops at the first blank line, and a repeated frequency keeps only its
	 * last time but both count in the total.
	 */
	@Override
	public List<Map<String, String>> getCpuTimeInState() {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		BufferedReader br = null;
		try {
			Map<String, Long> timesMap = new LinkedHashMap<String, Long>();
			br = new BufferedReader(new FileReader(platform
					.getTimeInStatePath()));
			String line = br.readLine();
			long durationInMillis = 0;
			while (line != null && line.trim().length() != 0) {
				String[] tokens = line.trim().split("\\s+");
				Long times = Long.parseLong(tokens[1]);
				timesMap.put(tokens[0], times);
				durationInMillis += times;
				line = br.readLine();
			}

			Iterator<String> it = timesMap.keySet().iterator();
			NumberFormat percentFormat = NumberFormat.getPercentInstance();
			percentFormat.setMaximumFractionDigits(2);
			while (it.hasNext()) {
				String freq = it.next();
				String rate = percentFormat.format(timesMap.get(freq)
						/ (double) durationInMillis);
				Map<String, String> row = new HashMap<String, String>();
				row.put("CPU_FREQ",
						Integer.valueOf(freq).intValue() / 1000 + " (mhz)");
				row.put("CPU_RATE", rate);
				data.add(row);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		}
		return data;
	}

	@Override
	public int getGpuTemp() {
		int id = platform.getGpuSensorId();
		int temp = readTemp(id);
		Log.d("xyz", "getGpuTemp id = " + id + " temp = " + temp);
		return temp;
	}

	@Override
	public List<Integer> getCpuTemps() {
		List<Integer> sensors = platform.getCpuSensorIds();
		List<Integer> result = new ArrayList<Integer>();

		// If zone 7's mode file isn't "enabled", enableCore(7) runs before the reads and
		// disableCore(7) after them. The result holds one reading per platform CPU sensor id, in
		// that list's order.
		boolean canRead = isEnabledAt(platform.getThermalModePath(7));
		if (!canRead) {
			enableCore(7);
		}
		Log.d("xyz", "get cpu canRead = " + canRead);

		int temp = 0;
		for (int id : sensors) {
			temp = readTemp(id);
			Log.d("xyz", "get cpu temp id = " + id + " temp = " + temp);
			result.add(temp);
		}

		if (!canRead) {
			disableCore(7);
		}
		return result;
	}

	@Override
	public int getSensorTempA() {
		return readTemp(platform.getSensorIdA());
	}

	@Override
	public int getSensorTempB() {
		return readTemp(platform.getSensorIdB());
	}

	/**
	 * Uses the same property handshake as the frequency writes, then returns true only if the
	 * trimmed governor file equals name; an unreadable file gives false.
	 */
	public boolean setGovernor(String name, int coreId) {
		SystemPropertyHelper.set("sys.governor", name);
		SystemPropertyHelper.set("sys.governorpath",
				platform.getGovernorPath(coreId));
		SystemPropertyHelper.set("persist.service.setgovernor", "1");
		pause();
		SystemPropertyHelper.set("persist.service.setgovernor", "0");
		return name.equals(getGovernor(coreId));
	}

	/**
	 * An interruption is swallowed, so the wait can end early and the thread's interrupt status is
	 * left cleared.
	 */
	private void pause() {
		try {
			TimeUnit.MILLISECONDS.sleep(50);
		} catch (Exception e) {
			// ignore
		}
	}

	@Override
	public int getSensorTempC() {
		return readTemp(platform.getSensorIdC());
	}

	@Override
	public int getSensorTempD() {
		return readTemp(platform.getSensorIdD());
	}

	@Override
	public int getSensorTempE() {
		return readTemp(platform.getSensorIdE());
	}

	/**
	 * Returns 0 when the file is missing, blank or has no digits.
	 */
	public int readCoreCurFreq(int coreId) {
		String freqStr = readLineFile(platform.getCpuCurFreqPath(coreId));

		int ret = 0;
		if (freqStr != null && freqStr.trim().length() != 0) {
			Matcher matcher = NUMBER_PATTERN.matcher(freqStr);
			if (matcher.find()) {
				ret = Integer.parseInt(matcher.group());
			}
		}
		return ret;
	}

	public String getGovernor(int coreId) {
		String str = readLineFile(platform.getGovernorPath(coreId));
		if (str == null || str.trim().length() == 0) {
			return null;
		} else {
			return str.trim();
		}
	}

	/**
	 * Falls back to getMinFreq, the first listed CPU frequency or 0, when the file yields no
	 * number.
	 */
	public int readCoreMaxFreq(int coreId) {
		int ret = getMinFreq();
		String freqStr = readLineFile(platform.getCpuMaxFreqPath(coreId));

		if (freqStr != null && freqStr.trim().length() != 0) {
			Matcher matcher = NUMBER_PATTERN.matcher(freqStr);
			if (matcher.find()) {
				ret = Integer.parseInt(matcher.group());
			}
		}
		return ret;
	}

	/**
	 * Reads every CPU sensor and takes the entry at coreId, so the core number is used as an index
	 * into the platform's sensor list.
	 */
	public int getCoreTemp(int coreId) {
		return getCpuTemps().get(coreId);
	}

	/**
	 * Only a value of exactly 1 counts as online; 0, a missing file or a read error all give
	 * false.
	 */
	public boolean isCoreOnline(int coreId) {
		int isOnline = readIntFile(platform.getCoreOnlinePath(coreId));
		return (isOnline == 1);
	}

	public int readTemp(int id) {
		return readIntFile(platform.getThermalTempPath(id));
	}

	@Override
	public boolean setCpuFreq(int newFreq, int core) {
		if (newFreq < 700000) {
			// frequencies that are too low are rejected
			Log.d("FreqDevice", " -- freq too low ,abort process");
			return true;
		}

		// getCoreState builds a full snapshot here, which also reads every CPU temperature just to
		// learn the online state.
		if (getCoreState(core).isOnline() == false) {
			return false;
		}

		SystemPropertyHelper.set("sys.cpu",
				String.valueOf(newFreq));
		SystemPropertyHelper.set("sys.cpupath",
				platform.getCpuMaxFreqPath(core));
		SystemPropertyHelper
				.set("persist.service.setcpufreq",
						"1");
		// pause to give the service time to apply the value
		pause();
		SystemPropertyHelper
				.set("persist.service.setcpufreq",
						"0");

		// Reads scaling_max_freq back, so any difference between the requested and read value
		// reports false.
		return (newFreq == readCoreMaxFreq(core));
	}

	/**
	 * Counts the matching entries in the cpu directory once; an unreadable directory returns 0
	 * without filling the cache.
	 */
	public int getCoreCount() {
		if (coreCount == 0) {
			File dir = new File(platform.getCpuSysfsDir());
			String[] children = dir.list();
			if (children == null) {
				return 0;
			}
			for (String child : children) {
				Matcher matcher = platform.getCorePattern().matcher(child);
				if (matcher.find()) {
					coreCount++;
				}
			}
		}
		return coreCount;
	}

	/**
	 * Returns the first entry of the CPU list in file order, or 0 when the list couldn't be read.
	 */
	public int getMinFreq() {
		int ret = 0;
		int[] freqs = getCpuFrequencies();

		if (freqs != null) {
			ret = freqs[0];
		}
		return ret;
	}

	@Override
	public boolean setCpuGovernor(String governor) {
		// Only core 0's governor path is written and checked.
		return setGovernor(governor, 0);
	}

	@Override
	public boolean setGpuFreq(int freq) {
		SystemPropertyHelper.set("sys.gpu",
				String.valueOf(freq));
		SystemPropertyHelper.set("sys.gpupath",
				platform.getGpuMaxFreqPath());
		SystemPropertyHelper
				.set("persist.service.setgpufreq",
						"1");
		// pause to give the service time to apply the value
		pause();
		SystemPropertyHelper
				.set("persist.service.setgpufreq",
						"0");
		// Success means the re-read max GPU frequency file equals the requested value exactly.
		return freq == getGpuMaxFreq();
	}

	/**
	 * Uses the same defaults as getCoreStates but without the core-0 exception, so an offline core
	 * 0 gets the minimum frequency and temperature 0.
	 */
	@Override
	public CoreState getCoreState(int coreId) {
		boolean isOnline = isCoreOnline(coreId);
		int maxFreq = getMinFreq();
		int curFreq = maxFreq;
		int temp = 0;

		if (isOnline) {
			maxFreq = readCoreMaxFreq(coreId);
			curFreq = readCoreCurFreq(coreId);
			temp = getCoreTemp(coreId);
		}
		return new CoreState(coreId, isOnline, maxFreq, curFreq, temp);
	}

	@Override
	public boolean enableCore(int coreId) {
		// canHotplug decides which mode setter runs, coreId is not passed on, and the method
		// returns true in both cases.
		if (platform.canHotplug(coreId)) {
			setGpuMode("enabled");
		} else {
			setCpuMode("enabled");
		}
		return true;
	}

	/**
	 * True only when the trimmed first line is exactly "enabled"; blank or unreadable gives false.
	 */
	public boolean isEnabledAt(String path) {
		String status = readLineFile(path);
		if (status == null || status.trim().length() == 0) {
			return false;
		}
		return "enabled".equals(status.trim());
	}

	/**
	 * ShellController overrides this with direct writes to the zone mode files instead of
	 * properties.
	 */
	protected void setCpuMode(String mode) {
		SystemPropertyHelper.set("sys.cpumode", mode);
		SystemPropertyHelper.set("persist.service.setcpumode", "1");
		pause();
		SystemPropertyHelper.set("persist.service.setcpumode", "0");
	}

	@Override
	public boolean disableCore(int coreId) {
		if (platform.canHotplug(coreId)) {
			setGpuMode("disabled");
		} else {
			setCpuMode("disabled");
		}
		return true;
	}

	protected void setGpuMode(String mode) {
		SystemPropertyHelper.set("sys.gpumode", mode);
		SystemPropertyHelper.set("persist.service.setgpumode", "1");
		pause();
		SystemPropertyHelper.set("persist.service.setgpumode", "0");
	}
}
