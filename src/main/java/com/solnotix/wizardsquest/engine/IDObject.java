/*
 * Gives each object a Long id from HandlerID at construction, and makes ordering, hashing and
 * equality depend on that id.
 */
package com.solnotix.wizardsquest.engine;

import com.solnotix.wizardsquest.util.HandlerID;

public abstract class IDObject implements Comparable<IDObject> {

    private Long id = HandlerID.getId();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
        HandlerID.updateId(id);
    }

    @Override
    public int compareTo(IDObject other) {
        // Orders by ascending id; a null id on either side fails on unboxing.
        if (other.getId() < getId()) {
            return 1;
        } else if (other.getId() > getId()) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Objects are equal only if they have the exact same class and equal non-null ids.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final IDObject other = (IDObject) obj;
        if (this.id != null && this.id.equals(other.id)) {
            return true;
        }
        return false;
    }
}
