/*
 * Wraps an entity of any type together with its class name, an id and a list of privilege codes,
 * and answers permission checks by looking codes up in that list.
 */
package biz.cyrarex.wifi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 删除时判断(附加权限)
 */
public class SecurityEntity <T> implements Serializable
{
	private static final long serialVersionUID = -220221652844325568L;

	private String clazzName;
	
	private T entity;
	
	private String id;
	
	private List<String> privileges;

	public boolean can(String privilege)
	{
		// Each check calls contains on privileges, so setPrivileges must run first or a
		// NullPointerException follows. canDelete, canRead and canUpdate test for the codes "d",
		// "r" and "u".
		return privileges.contains(privilege);
	}
	
	public boolean canDelete()
	{
		return privileges.contains("d");
	}
	
	public boolean canRead()
	{
		return privileges.contains("r");
	}
	
	public boolean canUpdate()
	{
		return privileges.contains("u");
	}

	public String getClazzName()
	{
		return clazzName;
	}

	public T getEntity()
	{
		return entity;
	}

	public String getId()
	{
		return id;
	}

	public List<String> getPrivileges()
	{
		return privileges;
	}

	public void setClazzName(String clazzName)
	{
		this.clazzName = clazzName;
	}

	public void setEntity(T entity)
	{
		this.entity = entity;
	}

	public void setPrivileges(List<String> privileges)
	{
		this.privileges = privileges;
	}
}
