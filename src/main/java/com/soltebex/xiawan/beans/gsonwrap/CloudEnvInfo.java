/*
 * Serializable holder for one list of CloudEnvBean items, which starts null and is read or
 * replaced whole through its accessor pair.
 */
package com.soltebex.xiawan.beans.gsonwrap;

import com.soltebex.xiawan.beans.CloudEnvBean;

import java.io.Serializable;
import java.util.List;

/**
 * 环境信息
 */
public class CloudEnvInfo implements Serializable
{

	private static final long serialVersionUID = 1L;
	private List<CloudEnvBean> items;
	
	public List<CloudEnvBean> getItems()
	{
		return items;
	}
	public void setItems(List<CloudEnvBean> items)
	{
		this.items = items;
	}
}
