package com.tormerix.emvconfig;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** A config map comes back from its encoding as it went in. */
public class CodeQueryPresenterTest {

    @Test
    public void plainValueStartingWithLStaysString() {
        Map<String, Object> config = new HashMap<String, Object>();
        config.put("city", "London");
        config.put("aids", Arrays.asList("A0000000031010", "A0000000041010"));
        assertEquals(config, CodeQueryPresenter.decodeMap(CodeQueryPresenter.encodeMap(config)));
    }
}
