package com.google.common.collect;

import java.util.AbstractMap;
import java.util.Map;

/**
 * A {@link Map.Entry} over the backing arrays of a map, which finds its slot again by its key
 * when the arrays have changed.
 */
public final class y_2 extends m_2 {
    public final AbstractMap v;
    public final Object w;
    // 0: entry of a D_2 found by key, 1: entry of a D_2 found by value, 2: entry of an s_2
    public final int u;
    public int x;

    public y_2(final s_2 owner, final int index) {
        this.u = 2;
        this.v = owner;
        final Object d = s_2.D;
        w = owner.j()[index];
        this.x = index;
    }

    @Override
  public final Object getKey() {
      switch (u) {
          case 0:
              return w;
          case 1:
              return w;
          default:
              return w;
      }
  }

    public y_2(
         D_2 owner,
      int index,
      int kind) {
	super();
    this.u = kind;
    this.v = owner;
    switch (kind) {
        case 1:
            w = owner.v[index];
            break;
        default:
            w = owner.u[index];
            break;
    }
    this.x = index;
  }

  @Override
  public final Object getValue() {
      switch (u) {
          case 0:
              a();
              int index = this.x;
              return index == -1 ? null : ((D_2) v).v[index];
          case 1:
              b();
              int index1 = this.x;
              return index1 == -1 ? null : ((D_2) v).u[index1];
          default:
              s_2 delegateCopy = (s_2) v;
              final Map delegate = delegateCopy.b();
              if (delegate != null) {
                  return delegate.get(w);
              }
              c();
              return (x == -1) ? null : delegateCopy.k()[x];
      }
  }


  public void a() {
	  int index = this.x;
      Object key = this.w;
      if (index == -1 || index > ((D_2) v).w || !f5.b_2.p(((D_2) v).u[index], key)) {
          index =  ((D_2) v).g(p_2.t(key), key);
          this.x = index;
      }
  }
  public void c() {
    s_2 owner = (s_2) v;
    if (x == -1 || x >= owner.size() || !f5.b_2.p(w, owner.j()[x])) {
        final Object d = s_2.D;
      x = owner.d(w);
    }
  }
  
  
  public void b() {
	  int index = this.x;
	  Object key = this.w;
	  if (index == -1 || index > ((D_2) v).w || !f5.b_2.p(key, ((D_2) v).v[index])) {
		  index = ((D_2) v).h(p_2.t(key), key);
		  this.x = index;
	  }
  }

  @Override
  public final Object setValue(final Object value) {
      switch (u) {
          case 0:
              a();
              int index = this.x;
              D_2 owner = (D_2) this.v;
              if (index == -1) {
                  owner.l(w, value, false);
                  return null;
              }
              Object oldValue = owner.v[index];
              if (f5.b_2.p(oldValue, value)) {
                  return value;
              }
              owner.r(index, value, false);
              return oldValue;
          case 1:
              b();
              int index1 = this.x;
              D_2 owner1 = (D_2) this.v;
              if (index1 == -1) {
                  owner1.m(w, value, false);
                  return null;
              }
              Object oldValue1 = owner1.u[index1];
              if (f5.b_2.p(oldValue1, value)) {
                  return value;
              }
              owner1.q(index1, value, false);
              return oldValue1;
          default:
              s_2 delegateCopy = (s_2) v;
              final Map delegate = delegateCopy.b();
              if (delegate != null) {
                  return delegate.put(w, value);
              }
              c();
              if (x == -1) {
                  delegateCopy.put(w, value);
                  return null;
              }
              Object oldValue2 = delegateCopy.k()[x];
              delegateCopy.k()[x] = value;
              return oldValue2;
      }
  }
}
