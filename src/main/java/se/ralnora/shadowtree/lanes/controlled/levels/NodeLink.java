/*
 * Pairs one parsed map object with its id fields. As Java ints these start at 0, so a reader must
 * store -1 itself where a link is absent.
 */
package se.ralnora.shadowtree.lanes.controlled.levels;

import se.ralnora.shadowtree.lanes.model.actors.Effect;

/**
 * One object read from a map file, with the ids it refers to. -1 means no link.
 */
final class NodeLink
{
    final Effect node;
    
    int id;
    int nextId;
    int prevId;
    int altId;
    int zipId;
    int parentId;
    int ragePosId;
    
    NodeLink(Effect node)
    {
        this.node = node;
    }
}
