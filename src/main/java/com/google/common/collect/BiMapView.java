/*
 * Presents one HashBiMap as a Set of its entries, keys or values, picked by kind. Elements are
 * fetched by position through elementAt, and entries come back as IndexedMapEntry objects that
 * look their value up on each read. Every removal goes straight to the map, so the view keeps no
 * state of its own.
 */
package com.google.common.collect;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.stream.IntStream;

import com.google.common.base.Objects;
import com.google.common.base.Predicates;

public final class BiMapView extends AbstractSet {
	public final HashBiMap map;
    // 0: entries, 1: keys, 2: values
    public final int kind;

    public BiMapView(HashBiMap owner, int kind) {
        super();
        this.kind = kind;
        this.map = owner;
    }

  /**
   * Iterables.get walks from the start on each call, so iterating all n elements takes about n
   * squared steps.
   */
  public final Object elementAt(int index) {
      switch (kind) {
          case 0:
              return new IndexedMapEntry(map, index, 0);
          case 1:
              return Iterables.get(map.keySet(), index);
          default:
              return Iterables.get(map.values(), index);
      }
  }
  
  
  @Override
  public final boolean contains(Object o) {
      switch (kind) {
          case 0:
              if (o instanceof Map.Entry) {
                  Map.Entry entry = (Map.Entry) o;
                  Object key = entry.getKey();
                  Object value = entry.getValue();
                  HashBiMap owner = this.map;
                  // The value at the key's position in values() must equal the entry's value,
                  // which assumes keySet and values list each pair at the same position.
                  int index = Iterables.indexOf(owner.keySet(), Predicates.equalTo(key));
                  return index != -1 && Objects.equal(value, Iterables.get(owner.values(), index));
              }
              return false;
          case 1:
              return map.containsKey(o);
          default:
              return map.containsValue(o);
      }
  }

  @Override
  public final boolean remove(Object o) {
      switch (kind) {
          case 0:
              if (o instanceof Map.Entry) {
                  Map.Entry entry = (Map.Entry) o;
                  Object key = entry.getKey();
                  Object value = entry.getValue();
                  HashBiMap owner = this.map;
                  int index = Iterables.indexOf(owner.keySet(), Predicates.equalTo(key));
                  if (index != -1 && Objects.equal(value, Iterables.get(owner.values(), index))) {
                      owner.remove(key);
                      return true;
                  }
              }
              return false;
          case 1:
              HashBiMap owner = this.map;
              int index = Iterables.indexOf(owner.keySet(), Predicates.equalTo(o));
              if (index != -1) {
                  owner.remove(o);
                  return true;
              }
              return false;
          default:
              owner = this.map;
              index = Iterables.indexOf(owner.values(), Predicates.equalTo(o));
              if (index != -1) {
                  // Removing the value as a key of the inverse drops its whole pair from the map.
                  owner.inverse().remove(o);
                  return true;
              }
              return false;
      }
  }

  @Override
  public final Iterator iterator() {
      // size() is read once here, and each element is produced only as the iterator advances.
      return IntStream.range(0, size()).mapToObj(this::elementAt).iterator();
  }

  @Override
  public final int size() {
      // A bimap has one value per key, so this count fits every kind.
      return map.size();
  }
}
