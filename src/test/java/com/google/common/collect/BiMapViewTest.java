/*
 * Checks BiMapView over a HashBiMap. Mode 0 iterates entries whose setValue writes into the map,
 * mode 2 removes by value, and mode 1 prints the keys left.
 */
package com.google.common.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import org.junit.Test;

public class BiMapViewTest {
  @Test
  public void entryViewWritesThroughToTheMap() {
    HashBiMap map = HashBiMap.create();
    map.put("a", 1);
    map.put("b", 2);
    Map.Entry entry = (Map.Entry) new BiMapView(map, 0).iterator().next();
    entry.setValue(3);
    assertEquals(3, map.get("a"));
    assertTrue(new BiMapView(map, 2).remove(2));
    assertEquals("[a]", new BiMapView(map, 1).toString());
  }
}
