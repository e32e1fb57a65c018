/*
 * Fixed-capacity LIFO stack of weak references: put pushes into the next slot and get pops the
 * newest one, both synchronized on the pool. Because the entries are weak, get returns null either
 * when the pool is empty or when the popped object was already collected.
 */
package com.ixritec.getdoll.modular.moments.util;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;

/**
 * 基于弱引用的对象缓存池
 * 池中对象随时可能被垃圾回收
 *
 * 复用时候先通过get()  判断是否有可用对象 在决定是否创建
 * 如果不用 通过put()放回池中
 */

public final class SimpleWeakObjectPool<T> {

    //对象池
    private WeakReference<T>[] objsPool;
    //池大小
    private int size;
    //当前指针  -1  说明对象池 没有对象
    private int point = -1;

    public SimpleWeakObjectPool(int size) {
        this.size = size;
        // Every slot starts as null, and the capacity is fixed here.
        objsPool = (WeakReference<T>[]) (Array.newInstance(WeakReference.class, size));
    }

    public SimpleWeakObjectPool() {
        this(5);
    }

    //获取对象
    public synchronized T get() {
        T targetObj;
        if (point == -1 || point > objsPool.length) return null;
        // A slot whose object was garbage collected yields null but is still removed, so a null
        // result does not mean the pool is empty.
        targetObj = objsPool[point].get();
        objsPool[point] = null;
        point--;
        return targetObj;
    }

    //归还对象
    public synchronized boolean put(T obj) {
        // Pushes only while below capacity: with the default of 5, point climbs from -1 to 4, and
        // a sixth put returns false without storing the object.
        if (point == -1 || point < objsPool.length - 1) {
            point++;
            objsPool[point] = new WeakReference<>(obj);
            return true;
        }
        return false;
    }


    //清空对象池
    public void clearPool() {
        for (int i = 0; i < objsPool.length; i++) {
            if (objsPool[i] != null) {
                objsPool[i].clear();
            }
            objsPool[i] = null;
        }
        point = -1;
    }

    //获得对象池中能存放的对象个数
    public int size() {
        // Returns the capacity, not how many objects are currently stored.
        return objsPool == null ? 0 : objsPool.length;
    }

    public WeakReference<T>[] getObjsPool() {
        return objsPool;
    }
}
