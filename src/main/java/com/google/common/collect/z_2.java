package com.google.common.collect;

import java.util.Map;

public final class z_2 extends C_2 {
	public final D_2 w;
    // 0: entries, 1: keys, 2: values
    public final int v;

    public z_2(D_2 owner, int kind) {
        super(owner);
        this.v = kind;
        this.w = owner;
    }

    @Override
  public final Object f(int index) {
      switch (v) {
          case 0:
              return new y_2(w, index, 0);
          case 1:
              return w.u[index];
          default:
              return w.v[index];
      }
  }
  
  
  @Override
  public final boolean contains(Object o) {
      switch (v) {
          case 0:
              if (o instanceof Map.Entry) {
                  Map.Entry e = (Map.Entry) o;
                  Object k = e.getKey();
                  Object v = e.getValue();
                  D_2 owner = this.w;
                  int hash = p_2.t(k);
                  int index = owner.g(hash, k);
                  return index != -1 && f5.b_2.p(v, owner.v[index]);
              }
              return false;
          case 1:
              return w.containsKey(o);
          default:
              return w.containsValue(o);
      }
  }

  @Override
  public final boolean remove(Object o) {
      switch (v) {
          case 0:
              if (o instanceof Map.Entry) {
                  Map.Entry e = (Map.Entry) o;
                  Object k = e.getKey();
                  Object v = e.getValue();
                  D_2 owner = this.w;
                  int hash = p_2.t(k);
                  int index = owner.g(hash, k);
                  if (index != -1 && f5.b_2.p(v, owner.v[index])) {
                      owner.o(index, hash);
                      return true;
                  }
              }
              return false;
          case 1:
              D_2 owner = this.w;
              int hash = p_2.t(o);
              int index = owner.g(hash, o);
              if (index != -1) {
                  owner.o(index, hash);
                  return true;
              }
              return false;
          default:
              owner = this.w;
              hash = p_2.t(o);
              index = owner.h(hash, o);
              if (index != -1) {
                  owner.p(index, hash);
                  return true;
              }
              return false;
      }
  }

}
