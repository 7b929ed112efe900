package com.mt.copyidea.data.room

/**
 * Holder named by AppDatabase's @TypeConverters. Every entity column is a Long, Int or String,
 * which SQLite stores directly, so there is nothing to convert.
 */
class ConvertersUtil
