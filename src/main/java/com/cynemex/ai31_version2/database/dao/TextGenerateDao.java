/*
 * Declares Room data access for the text generation history table, with each method written as the
 * Java form of a Kotlin suspend function, so the trailing Continuation receives the result and the
 * Object return value carries it or a suspension marker. Writes add, replace, update or remove
 * rows matched by primary key, while reads give the full list, newest-first history, collected
 * items, one row, title searches, a count and pages.
 */
package com.cynemex.ai31_version2.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.cynemex.ai31_version2.database.entity.TextGenerateHistoryBean;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@Dao
public interface TextGenerateDao {

    /**
     * REPLACE deletes any row with the same primary key before inserting, and the continuation
     * receives the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insert(TextGenerateHistoryBean historyData, Continuation<? super Long> $completion);

    /**
     * 全量插入数据
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object inserts(List<TextGenerateHistoryBean> datas, Continuation<? super Unit> $completion);

    /**
     * 更新数据
     */
    @Update
    Object update(List<TextGenerateHistoryBean> datas,
                  Continuation<? super Unit> $completion);

    /**
     * 更新数据
     */
    @Update
    Object update(TextGenerateHistoryBean[] datas,
                  Continuation<? super Unit> $completion);

    /**
     * 删除数据
     */
    @Delete
    Object delete(TextGenerateHistoryBean[] datas,
                  Continuation<? super Unit> $completion);

    @Query("SELECT * FROM textGenerateHistoryBean")
    Object getAll(Continuation<? super List<TextGenerateHistoryBean>> $completion);

    @Query("SELECT * FROM textGenerateHistoryBean  ORDER BY time DESC")
    Object getHistoryList(Continuation<? super List<TextGenerateHistoryBean>> $completion);

    /**
     * Only rows whose collect column equals 1 are returned, newest first.
     */
    @Query("SELECT * FROM textGenerateHistoryBean WHERE collect = 1 ORDER BY time DESC")
    Object getCollectList(Continuation<? super List<TextGenerateHistoryBean>> $completion);

    /**
     * index is backquoted because it is an SQL keyword.
     */
    @Query("SELECT * FROM textGenerateHistoryBean WHERE `index` = :id")
    Object getByIds(int id, Continuation<? super TextGenerateHistoryBean> $completion);

    /**
     * The search term is wrapped in % on both sides, so a title of "ab" matches any other1 value
     * containing "ab".
     */
    @Query("SELECT * FROM textGenerateHistoryBean WHERE other1 LIKE '%' || :title || '%'")
    Object searchTitle(String title, Continuation<? super List<TextGenerateHistoryBean>> $completion);
    @Query("SELECT COUNT(*) FROM textGenerateHistoryBean")
    Object getCount(Continuation<? super Integer> $completion);
    /**
     * With limit 20 and offset 40, the query skips 40 rows and returns up to the next 20.
     */
    @Query("SELECT * FROM textGenerateHistoryBean LIMIT :limit OFFSET :offset")
    Object getAllByParagraph(int limit, int offset, Continuation<? super List<TextGenerateHistoryBean>> $completion);


    /**
     * The continuation receives the number of rows removed.
     */
    @Query("DELETE FROM textGenerateHistoryBean")
    Object deleteAll(Continuation<? super Integer> $completion);

}
