package com.tree;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 模组常量。
 */
public class TreeConstants {
    /** The mod's logger, named "tree". */
    public static final Logger LOGGER = LoggerFactory.getLogger("tree");
}
