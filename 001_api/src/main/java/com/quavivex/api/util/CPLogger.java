/*
 * Writes timestamped log lines to files under a dated directory, one logger per file name. The
 * getInstance methods keep a static Hashtable of loggers keyed by file name, so repeated calls
 * with the same name share one PrintWriter, and close removes the entry so the next call opens the
 * file anew. The first getInstance call to run also fixes the static base directory, read either
 * from a properties file or from its argument. Every write method flushes at once, so lines reach
 * the file without waiting for close.
 */
package com.quavivex.api.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Properties;

public class CPLogger {
	/**
	 * Opened once in the constructor and kept until close.
	 */
	protected PrintWriter pw;
	/**
	 * Created by the first getInstance call; its null state is also what lets the base directory
	 * be set only once.
	 */
	private static Hashtable ht = null;
	/**
	 * Assigned only when ht is first created; getInstance(String) places every later logger under
	 * it.
	 */
	private static String basedir = null;
	/**
	 * The name this logger is registered under in ht, which close uses to remove it.
	 */
	private String key;
	private String absolutePath;
	
	/**
	 * True means a monthly directory and appending to the file, false a daily directory and
	 * truncating it; only the three-argument constructor sets it before the file opens.
	 */
	private boolean isAppend = false;

	/**
	 * Here isAppend still holds its initializer false, so this constructor always builds
	 * logDirectory/yyyyMM/dd and opens the file in truncate mode.
	 */
	protected CPLogger(String logDirectory, String fileName) throws Exception {
		try {
			this.key = fileName;
			Calendar c = Calendar.getInstance();
			String yyyy = Integer.toString(c.get(Calendar.YEAR));
			// Calendar months count from 0, so one is added before padding to two digits, e.g. 2
			// becomes "03".
			String mm = get2ByteValue(c.get(Calendar.MONTH) + 1);
			String dd = get2ByteValue(c.get(Calendar.DATE));

			// append mode logs into a monthly directory, otherwise into a daily one
			String logDir = null;

			if (isAppend) {
				logDir = logDirectory + File.separator + yyyy + mm;
			} else {
				logDir = logDirectory + File.separator + yyyy + mm
						+ File.separator + dd;
			}

			File logDirectoryFile = new File(logDir);
			// The result of mkdirs is not checked; if the directory cannot be made, the FileWriter
			// below fails and its exception is rethrown.
			logDirectoryFile.mkdirs();
			File logFile = new File(logDir + File.separator + fileName);
			this.absolutePath = logFile.getAbsolutePath();
			this.pw = new PrintWriter(new BufferedWriter(new FileWriter(logFile,
					this.isAppend)));
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Stores isAppend before building the path, so true gives logDirectory/yyyyMM with appending
	 * and false gives logDirectory/yyyyMM/dd with truncation.
	 */
	protected CPLogger(String logDirectory, String fileName, boolean isAppend)
			throws Exception {
		this.isAppend = isAppend;

		try {
			this.key = fileName;
			Calendar c = Calendar.getInstance();
			String yyyy = Integer.toString(c.get(Calendar.YEAR));
			String mm = get2ByteValue(c.get(Calendar.MONTH) + 1);
			String dd = get2ByteValue(c.get(Calendar.DATE));

			// append mode logs into a monthly directory, otherwise into a daily one
			String logDir = null;

			if (isAppend) {
				logDir = logDirectory + File.separator + yyyy + mm;
			} else {
				logDir = logDirectory + File.separator + yyyy + mm
						+ File.separator + dd;
			}

			File logDirectoryFile = new File(logDir);
			logDirectoryFile.mkdirs();
			logDirectoryFile.canWrite();
			File logFile = new File(logDir + File.separator + fileName);
			this.absolutePath = logFile.getAbsolutePath();
			this.pw = new PrintWriter(new BufferedWriter(new FileWriter(logFile,
					this.isAppend)));
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Returns the cached logger for fileName or creates one; on the very first call the base
	 * directory comes from getBaseDir, and later calls use whatever basedir is stored, even one
	 * set by another overload. Errors are printed to standard error and rethrown.
	 */
	public static CPLogger getInstance(String fileName) throws Exception {
		try {
			CPLogger logger = null;
			if (CPLogger.ht == null) {
				CPLogger.ht = new Hashtable();
				CPLogger.basedir = CPLogger.getBaseDir();
				logger = new CPLogger(CPLogger.basedir, fileName);
				CPLogger.ht.put(fileName, logger);
			} else {
				logger = (CPLogger) CPLogger.ht.get(fileName);
				if (logger == null) {
					logger = new CPLogger(CPLogger.basedir, fileName);
					CPLogger.ht.put(fileName, logger);
				}
			}
			return logger;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
	}

	/**
	 * A new logger here goes under the base argument, but basedir is only overwritten when the
	 * table is first created; an existing logger for the name is returned even if it lives under a
	 * different base.
	 */
	public static CPLogger getInstance(String fileName, String base)
			throws Exception {
		try {
			CPLogger logger = null;
			if (CPLogger.ht == null) {
				CPLogger.ht = new Hashtable();
				CPLogger.basedir = base;
				logger = new CPLogger(CPLogger.basedir, fileName);
				CPLogger.ht.put(fileName, logger);
			} else {
				logger = (CPLogger) CPLogger.ht.get(fileName);
				if (logger == null) {
					logger = new CPLogger(base, fileName);
					CPLogger.ht.put(fileName, logger);
				}
			}
			return logger;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
	}
	
	/**
	 * Same lookup as the two-argument form, but a newly created logger gets the given append mode;
	 * a cached one keeps the mode it was built with.
	 */
	public static CPLogger getInstance(String fileName, String base, boolean isAppend) throws Exception {
		
		try {
			CPLogger logger = null;
			if (CPLogger.ht == null) {
				CPLogger.ht = new Hashtable();
				CPLogger.basedir = base;
				logger = new CPLogger(CPLogger.basedir, fileName, isAppend);
				CPLogger.ht.put(fileName, logger);
			} else {
				logger = (CPLogger) CPLogger.ht.get(fileName);
				if (logger == null) {
					logger = new CPLogger(base, fileName, isAppend);
					CPLogger.ht.put(fileName, logger);
				}
			}
			return logger;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
	}

	public static CPLogger getInstance() throws Exception {
		try {
			return CPLogger.getInstance("DEFAULT_LOG");
		} catch (Exception ex) {
			throw ex;
		}
	}

	public String getAbsolutePath() {
		return this.absolutePath;
	}

	/**
	 * Prefixes the line with the current 24-hour time, e.g. "[09:05:07] message".
	 */
	public void println(String s) {
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
		int sec = cal.get(Calendar.SECOND);
		String hh = this.get2ByteValue(hour);
		String mm = this.get2ByteValue(min);
		String ss = this.get2ByteValue(sec);

		this.pw.println("[" + hh + ":" + mm + ":" + ss + "]" + " " + s);
		this.pw.flush();
	}

	/**
	 * Puts the runtime class name of obj after the time, so obj must not be null.
	 */
	public void println(Object obj, String s) {
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
		int sec = cal.get(Calendar.SECOND);
		String hh = this.get2ByteValue(hour);
		String mm = this.get2ByteValue(min);
		String ss = this.get2ByteValue(sec);

		this.pw.println("[" + hh + ":" + mm + ":" + ss + "]" + "["
				+ obj.getClass().getName() + "]" + " " + s);
		this.pw.flush();
	}

	public void println() {
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
		int sec = cal.get(Calendar.SECOND);
		String hh = this.get2ByteValue(hour);
		String mm = this.get2ByteValue(min);
		String ss = this.get2ByteValue(sec);

		this.pw.println("[" + hh + ":" + mm + ":" + ss + "]");
		this.pw.flush();
	}

	/**
	 * Writes s with no timestamp and no line break.
	 */
	public void print(String s) {
		this.pw.print(s);
		this.pw.flush();
	}

	/**
	 * Each byte prints as unpadded lowercase hex plus a space; the 0x00FF mask turns negative
	 * bytes into 0-255, so (byte)-1 prints "ff" and 10 prints "a".
	 */
	public void printBytes(byte[] b) {
		for (int i = 0; i < b.length; i++) {
			this.pw.print(Integer.toHexString(b[i] & 0x00FF) + " ");
		}
		this.pw.println();
		this.pw.flush();
	}

	public void printException(Exception ex, String msg) {
		this.pw.println(msg);
		ex.printStackTrace(this.pw);
		this.pw.println();
		this.pw.flush();
	}

	public void printException(Exception ex) {
		this.pw.println();
		ex.printStackTrace(this.pw);
		this.pw.println();
		this.pw.flush();
	}

	public void printException(Object obj, Exception ex, String msg) {
		this.pw.println("[" + obj.getClass().getName() + "]" + msg);
		ex.printStackTrace(this.pw);
		this.pw.println();
		this.pw.flush();
	}

	public void printException(Object obj, Exception ex) {
		this.pw.println("[" + obj.getClass().getName() + "]");
		ex.printStackTrace(this.pw);
		this.pw.println();
		this.pw.flush();
	}

	/**
	 * Writes made straight through this writer are not flushed by this class.
	 */
	public PrintWriter getWriter() {
		return this.pw;
	}

	/**
	 * Also drops the cache entry, so the next getInstance with this name builds a new logger,
	 * which in truncate mode empties a same-day file again.
	 */
	public void close() throws Exception {
		try {
			this.pw.close();
			CPLogger.ht.remove(this.key);
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Pads 0-9 with a leading zero: 7 gives "07", 12 gives "12".
	 */
	private String get2ByteValue(int i) {
		String s;
		if (i < 10) {
			s = "0" + i;
		} else {
			s = Integer.toString(i);
		}
		return s;
	}

	/**
	 * Reads the file named "properties" from the working directory and returns its log_dir entry,
	 * which is null if the key is absent.
	 */
	private static String getBaseDir() throws Exception {
		try {
			Properties p = new Properties();
			try (FileInputStream fis = new FileInputStream("properties")) {
				p.load(fis);
			}
			return p.getProperty("log_dir");
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Changing the flag after construction neither reopens the writer nor moves the file; it only
	 * changes what getIsAppend reports.
	 */
	public void setIsAppend(boolean isAppend) {
		this.isAppend = isAppend;
	}

	public boolean getIsAppend() {
		return this.isAppend;
	}
}
