/*
 * Resets Logback and sends root-logger output at INFO to a size-rolled file in the app's files
 * directory. Every line uses one pattern. A fixed block of device and app fields is built into
 * that pattern once, and which fields it holds depends on whether a mobile device id is stored
 * yet. Calling this again resets the context and rebuilds the pattern from current data.
 */
package sdk.core;

import android.content.Context;
import android.os.Build;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy;
import ch.qos.logback.core.util.FileSize;

import java.io.File;

import org.slf4j.LoggerFactory;

public abstract class LogbackConfigurator {
    public static void configureLogback(Context context) {
        String currentDevice;
        String globalId;
        String pkg_ver;
        String version;

        LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
		// reset drops earlier appenders, so repeated calls do not stack file appenders.
		lc.reset();

		String mobileId = DataManager.Companion.getOrCreate(context).getMobileDeviceId();
		// With no stored mobile device id, the block carries the global id; once an id exists, it
		// carries the mobile device id and the installed app id.
		if (mobileId == null) {
		    currentDevice = DeviceInfo.getDeviceId(context);
            globalId = DataManager.Companion.getOrCreate(context).getGlobalId();
            pkg_ver = DeviceInfo.getAppVersion(context);
            // Any failure reading versionCode gives "NA" rather than stopping the configuration.
            try {
                version = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            } catch (Throwable t) {
                version = "NA";
            }
            // Parentheses are written as \( and \) because Logback's pattern parser treats bare
            // ones as grouping; each Java "\\(" becomes a single backslash before the parenthesis.
            globalId = "deviceFp=\"" + currentDevice + "\" " + "globalId=\"" + globalId + "\" " + "sdkVersion=\"2.1.1\\(9240\\)\" " + "appVersion=\"" + pkg_ver + "\\(" + version + "\\)\" " +
                    "bundleID=\"" + context.getPackageName() + "\" " + " apiVersion=\"2.0\", " + "osVersion=\"" + Build.VERSION.RELEASE + "\", model=\"" +
                    Build.MODEL + "\", " + "rawDevice=\"" + Build.MANUFACTURER + "\"";
        } else {
            currentDevice = DeviceInfo.getDeviceId(context);
            globalId = DataManager.Companion.getOrCreate(context).getMobileDeviceId();
            pkg_ver = DataManager.Companion.getOrCreate(context).getInstalledAppId();
            String app_version = DeviceInfo.getAppVersion(context);
            // The string is left open after "\\(" so that the version found below can be placed
            // before the closing "\\)".
            pkg_ver = "deviceFp=\"" + currentDevice + "\" " + "mobileDeviceId=\"" + globalId + "\" " + "appId=\"" + pkg_ver + "\" " + "sdkVersion=\"2.1.1\\(9240\\)\" " +
                    "appVersion=\"" + app_version + "\\(";

            try {
                version = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            } catch (Throwable t) {
                version = "NA";
            }
            globalId = pkg_ver + version + "\\)\" " + "bundleID=\"" + context.getPackageName() + "\" " + " apiVersion=\"2.0\", " +
                    "osVersion=\"" + Build.VERSION.RELEASE + "\", model=\"" + Build.MODEL + "\", " + "rawDevice=\"" + Build.MANUFACTURER + "\"";
        }

        // The % words are Logback conversion words; app_info is a placeholder that is replaced by
        // the device block below.
        String logString = "[PingOne] time=\"%date{ISO8601,America/Denver}\" " +
                "logLevel=\"%p\" %m " +
                " " +
                "file=\"%F\" " +
                "method=\"%M\" " +
                "line=\"%L\" " +
                "app_info" +
                " " +
                "thread=\"%t\"";
        logString = logString.replace("app_info", globalId) + " %n";

		PatternLayoutEncoder encoder1 = new PatternLayoutEncoder();
		encoder1.setContext(lc);
		encoder1.setPattern(logString);
		encoder1.start();

		RollingFileAppender<ILoggingEvent> fileLogger = new RollingFileAppender<>();
        fileLogger.setName("FILE");
        fileLogger.setContext(lc);
        fileLogger.setAppend(true);

        // A separator is added only when the path lacks one, which gives <filesDir>/pingone.log.
        String logFileLocation = (context.getFilesDir().getAbsolutePath().endsWith(File.separator) ? context.getFilesDir().getAbsolutePath() : context.getFilesDir().getAbsolutePath() + File.separator) + "pingone.log";

        fileLogger.setFile(logFileLocation);
        fileLogger.setEncoder(encoder1);

        FixedWindowRollingPolicy rollingPolicy = new FixedWindowRollingPolicy();
        rollingPolicy.setContext(lc);
        // With maxIndex 2 and the default minIndex of 1, each roll produces pingone.1.log and
        // pingone.2.log, and the oldest file is dropped.
        rollingPolicy.setFileNamePattern(context.getFilesDir().getAbsolutePath() + File.separator + "pingone.%i.log");
        rollingPolicy.setParent(fileLogger);
        rollingPolicy.setMaxIndex(2);
        rollingPolicy.start();

        SizeBasedTriggeringPolicy<ILoggingEvent> triggeringPolicy = new SizeBasedTriggeringPolicy<>();
        // A roll happens once the live file passes 1 MB, so about three files of roughly 1 MB each
        // are kept.
        triggeringPolicy.setMaxFileSize(FileSize.valueOf("1mb"));
        triggeringPolicy.setContext(lc);
        triggeringPolicy.start();


        fileLogger.setRollingPolicy(rollingPolicy);
        fileLogger.setTriggeringPolicy(triggeringPolicy);
        fileLogger.start();

		Logger rootLogger = (Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
        rootLogger.setLevel(Level.INFO);
        rootLogger.addAppender(fileLogger);
        rootLogger.info("flow=[ROOT] message=\"Logback configured\"");
    }
}
