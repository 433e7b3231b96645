/*
 * Reads key-value settings from a UTF-8 properties resource at the class-path root. The resource
 * is loaded on the first lookup and the result is kept for the rest of the process; getValue
 * always goes through the synchronized getProperties.
 */
package com.beltetec.base.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 应用配置：读取打包在类路径根目录的 app_config.properties（UTF-8），首次读取时加载一次
 */
public class AppConfigUtils {
    private static final String CONFIG_FILE = "app_config.properties";
    private static Properties properties;

    /**
     * Synchronized so that two concurrent first calls cannot both load. Once assigned, the cached
     * object is never reloaded, even if it came out empty.
     */
    private static synchronized Properties getProperties() {
        if (properties == null) {
            Properties props = new Properties();
            InputStream in = AppConfigUtils.class.getClassLoader().getResourceAsStream(CONFIG_FILE);
            if (in != null) {
                try {
                    // The UTF-8 reader matters because Properties.load(InputStream) decodes
                    // ISO-8859-1, which would garble non-Latin values.
                    props.load(new InputStreamReader(in, "UTF-8"));
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // Assigned even when the resource is missing, so every later lookup returns null
            // without trying to load again.
            properties = props;
        }
        return properties;
    }

    /**
     * 没有该配置时返回 null
     */
    public static String getValue(String key) {
        return getProperties().getProperty(key);
    }
}
