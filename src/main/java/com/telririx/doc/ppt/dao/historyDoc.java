/*
 * greenDAO entity holding only an auto-increment id; the no-argument constructor lets it be
 * created empty and receive its key on insert.
 */
package com.telririx.doc.ppt.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class historyDoc {

    @Id(autoincrement = true)
    private Long id;

    public historyDoc(Long id) {
        this.id = id;
    }

    public historyDoc() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
