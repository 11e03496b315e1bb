/*
 * Entries hold a key and a cached position, not a value. Kinds 0 and 1 sit on a HashBiMap: each
 * read or write first rechecks the cached position and searches again if it is stale, then uses
 * the partner at that position in the other view. Kind 2 works through map.get and map.put.
 */
package com.google.common.collect;

import java.util.AbstractMap;
import java.util.Map;

import com.google.common.base.Objects;
import com.google.common.base.Predicates;

/**
 * A {@link Map.Entry} over the backing arrays of a map, which finds its slot again by its key
 * when the arrays have changed.
 */
public final class IndexedMapEntry implements Map.Entry {
    public final AbstractMap map;
    /**
     * For kind 1 this holds a value of the bimap, and getValue returns the key it belongs to.
     */
    public final Object key;
    // 0: entry of a D_2 found by key, 1: entry of a D_2 found by value, 2: entry of an s_2
    public final int kind;
    /**
     * Position of the key in keySet (kinds 0 and 2) or in values (kind 1), or -1 once it is no
     * longer found.
     */
    public int lastKnownIndex;

    /**
     * Takes the key at index in the map's iteration, so index must be below the map's size.
     */
    public IndexedMapEntry(final AbstractMap owner, final int index) {
        this.kind = 2;
        this.map = owner;
        key = Iterables.get(owner.keySet(), index);
        this.lastKnownIndex = index;
    }

    @Override
  public final Object getKey() {
      // Every kind returns the stored key, which for kind 1 is a bimap value.
      switch (kind) {
          case 0:
              return key;
          case 1:
              return key;
          default:
              return key;
      }
  }

    public IndexedMapEntry(
         HashBiMap owner,
      int index,
      int kind) {
	super();
    this.kind = kind;
    this.map = owner;
    switch (kind) {
        case 1:
            key = Iterables.get(owner.values(), index);
            break;
        default:
            key = Iterables.get(owner.keySet(), index);
            break;
    }
    this.lastKnownIndex = index;
  }

  @Override
  public final Object getValue() {
      switch (kind) {
          case 0:
              relocateByKey();
              int index = this.lastKnownIndex;
              // A removed key gives null rather than an exception.
              return index == -1 ? null : Iterables.get(((HashBiMap) map).values(), index);
          case 1:
              relocateByValue();
              int valueIndex = this.lastKnownIndex;
              return valueIndex == -1 ? null : Iterables.get(((HashBiMap) map).keySet(), valueIndex);
          default:
              if (map != null) {
                  return map.get(key);
              }
              relocate();
              return (lastKnownIndex == -1) ? null : Iterables.get(map.values(), lastKnownIndex);
      }
  }


  public void relocateByKey() {
	  int index = this.lastKnownIndex;
      // Example: an entry cached at position 2 whose key has since moved to 1 fails this check,
      // and indexOf finds 1. A missing key leaves -1, so every later call searches again.
      if (index == -1 || index >= ((HashBiMap) map).size() || !Objects.equal(Iterables.get(((HashBiMap) map).keySet(), index), key)) {
          index =  Iterables.indexOf(((HashBiMap) map).keySet(), Predicates.equalTo(key));
          this.lastKnownIndex = index;
      }
  }
  public void relocate() {
    if (lastKnownIndex == -1 || lastKnownIndex >= map.size() || !Objects.equal(key, Iterables.get(map.keySet(), lastKnownIndex))) {
      lastKnownIndex = Iterables.indexOf(map.keySet(), Predicates.equalTo(key));
    }
  }
  
  
  public void relocateByValue() {
	  int index = this.lastKnownIndex;
	  if (index == -1 || index >= ((HashBiMap) map).size() || !Objects.equal(key, Iterables.get(((HashBiMap) map).values(), index))) {
		  index = Iterables.indexOf(((HashBiMap) map).values(), Predicates.equalTo(key));
		  this.lastKnownIndex = index;
	  }
  }

  @Override
  public final Object setValue(final Object value) {
      switch (kind) {
          case 0:
              relocateByKey();
              int index = this.lastKnownIndex;
              HashBiMap owner = (HashBiMap) this.map;
              if (index == -1) {
                  owner.put(key, value);
                  return null;
              }
              Object oldValue = Iterables.get(owner.values(), index);
              // An equal value skips the put and returns value itself. Otherwise HashBiMap.put
              // throws IllegalArgumentException when value already belongs to another key.
              if (Objects.equal(oldValue, value)) {
                  return value;
              }
              owner.put(key, value);
              return oldValue;
          case 1:
              relocateByValue();
              int valueIndex = this.lastKnownIndex;
              HashBiMap biMap = (HashBiMap) this.map;
              if (valueIndex == -1) {
                  biMap.inverse().put(key, value);
                  return null;
              }
              Object oldKey = Iterables.get(biMap.keySet(), valueIndex);
              if (Objects.equal(oldKey, value)) {
                  return value;
              }
              // Binds this bimap value to a new key. The inverse's put throws
              // IllegalArgumentException when that key already holds another value.
              biMap.inverse().put(key, value);
              return oldKey;
          default:
              // map.put returns the previous value, or null when the key was absent.
              if (map != null) {
                  return map.put(key, value);
              }
              relocate();
              if (lastKnownIndex == -1) {
                  map.put(key, value);
                  return null;
              }
              Object previousValue = Iterables.get(map.values(), lastKnownIndex);
              map.put(key, value);
              return previousValue;
      }
  }
}
