package work.api;

import java.util.Enumeration;
import java.util.Hashtable;

public class ObjectDatabase {
	// 储存数据的对象
    protected Hashtable m_Map = new Hashtable(5);
    // 值枚举器
    protected Enumeration m_Enum;
    // 键枚举器
    protected Enumeration m_Key_Enum;

    /**
     * 增加一个新的记录.
     * @param nId 记录的id (key)
     * @param lpEntity 要保存的对象
     */
    public void add(int nId,Object lpEntity)
    {
        // An existing record with the same id is replaced.
        m_Map.put(new Integer(nId),lpEntity);
    }

    /**
     * 增加一个新的记录.
     * @param nId 也可以是其它类型的对象
     * @param lpEntity 要保存的对象
     */
    public void add(Object nId,Object lpEntity)
    {
        // Keys compare by equals and hashCode, so a String key and an Integer key never collide.
        m_Map.put(nId,lpEntity);
    }

    /**
     * 根据id取回记录.
     * @param id 键值
     * @return 取回的对象
     */
    public Object get(Object id)
    {
        return m_Map.get(id);
    }

    /**
     * 根据id取回记录.
     * @param id 记录的id
     * @return 取回的对象.
     */
    public Object get(int id)
    {
        return m_Map.get(new Integer(id));
    }

    /**
     * 删除一个记录.
     * @param nKey 要删除的记录的id
     */
    public void del(int nKey)
    {
        m_Map.remove(new Integer(nKey));
    }

    /**
     * 按字符串key删除记录.
     * @param key 要删除的key
     */
    public void del(String key)
    {
        m_Map.remove(key);
    }

    /**
     * 取得容器内记录的个数, 同时重置枚举器.
     * @return 返回记录的个数
     */
    public int getCount()
    {
        int value=m_Map.size();
        m_Enum=m_Map.elements();
        m_Key_Enum=m_Map.keys();
        return value;
    }

    /**
     * 通过枚举器返回存的内容.
     * @return 返回其中的一条记录.
     */
    public Object throughGet()
    {
        // Fails if getCount was never called or every element has already been read.
        return m_Enum.nextElement();
    }

    /**
     * 取得容器的枚举器.
     * @return 枚举器.
     */
    public Enumeration getEnum()
    {
        return m_Map.elements();
    }

    /**
     * 清除所有的记录.但不调用对象的删除过程.
     */
    public void clear(){
        // Removes references only; the stored objects are not released in any other way.
        m_Map.clear();
    }
}
