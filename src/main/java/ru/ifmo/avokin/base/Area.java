/*
 * Lazily creates and caches one CellInfo per location, keyed by LocationInfo equality; get is
 * synchronized so concurrent first requests for the same location end up sharing a single cell.
 */
package ru.ifmo.avokin.base;

import java.util.Hashtable;

public class Area {
    private Hashtable<LocationInfo, CellInfo> map = new Hashtable<LocationInfo, CellInfo>();

    public synchronized CellInfo get(LocationInfo loc) {
        CellInfo cellInfo = map.get(loc);
        if (cellInfo == null) {
            cellInfo = new CellInfo();
            map.put(loc, cellInfo);
        }
        return cellInfo;
    }
}
