/*
 * Receives the adapter position of a tapped grid entry.
 */
package com.mivorio.dev660614.app726625;

public interface ItemClickListener {
  void onItemClick(int position);
}
