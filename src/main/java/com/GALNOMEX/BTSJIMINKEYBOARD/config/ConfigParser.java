package com.GALNOMEX.BTSJIMINKEYBOARD.config;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

public class ConfigParser {

    // input holds "key=value" lines; null where the key is missing
    public String getValue(String input, String key) {
        Properties properties = new Properties();
        try {
            properties.load(new StringReader(input));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties.getProperty(key);
    }
}
