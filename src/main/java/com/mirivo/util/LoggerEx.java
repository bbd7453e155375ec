package com.mirivo.util;

import java.util.logging.Logger;

/**
 * A logger named after its class, over java.util.logging.
 */
public class LoggerEx {
	private final Logger logger;

	private LoggerEx(Logger logger) {
		this.logger = logger;
	}

	public static LoggerEx getLogger(Class<?> owner) {
		return new LoggerEx(Logger.getLogger(owner.getName()));
	}
}
