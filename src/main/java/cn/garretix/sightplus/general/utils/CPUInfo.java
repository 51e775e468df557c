/*
 * Reads the CPU core count from /proc/cpuinfo and the highest per-core maximum frequency from
 * sysfs. Both are cached in statics, where -1 means not yet read. getCPUMaxFreq calls getCPUCores
 * to learn how many cpuN directories to probe.
 */
package cn.garretix.sightplus.general.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.regex.Pattern;

public class CPUInfo {

	private static int sNCores = -1;
	private static int sFreq = -1;

	public static int getCPUCores()
	{
		if (sNCores == -1)
			sNCores = getCPUCount();
		return sNCores;
	}

	public static int getCPUMaxFreq()
	{
		if (sFreq == -1)
		{
			// Takes the maximum over all cores, so a core that cannot be read (it yields 0) does
			// not lower the result. With zero cores, sFreq stays -1 and the read is tried again on
			// the next call.
			for (int i = 0; i < getCPUCores(); ++i)
				sFreq = Math.max(sFreq, getCPUMaxFreq(i));
			if (sFreq <= 0)
				Stats.handleException(new RuntimeException("cannot read cpufreq"));
		}
		return sFreq;
	}

	private static int getCPUCount()
	{
		try
		{
			final Pattern pat = Pattern.compile("processor\\s*:\\s*\\d+");
			final BufferedReader r = new BufferedReader(new FileReader("/proc/cpuinfo"));
			try
			{
				int count = 0;
				String s;
				while ((s = r.readLine()) != null) {
					if (pat.matcher(s).matches())
						count += 1;
				}
				return count;
			}
			finally
			{
				r.close();
			}
		}
		catch (final Exception e)
		{
			Stats.handleException(e);
			return 1;
		}
	}


	private static int getCPUMaxFreq(int core)
	{
		try
		{
			final BufferedReader r = new BufferedReader(new FileReader(String.format("/sys/devices/system/cpu/cpu%d/cpufreq/cpuinfo_max_freq",core)));
			try
			{
				return Integer.parseInt(r.readLine());
			}
			finally
			{
				r.close();
			}
		}
		catch (final Exception e)
		{
			return 0;
		}
	}
}
