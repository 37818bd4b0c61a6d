/*
 * Enumerates three change kinds: Insert, Update and Delete.
 */
package com.example.driftui.core

enum class SyncAction {

    Insert,

    Update,

    Delete;
}
