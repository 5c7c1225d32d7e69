package com.gartenex.kissdata.engines;

import com.gartenex.kissdata.DataListener;
import com.gartenex.kissdata.IStoreConfig;
import com.gartenex.kissdata.bites.ConfigBite;
import com.gartenex.kissdata.bites.KissBite;

import java.util.List;

/**
 * Any Store should contain a KissEngine in order to delegate the "ask" and
 * "tell" operations
 * 
 */
public interface IKissEngine
{
	/**
	 * Now you know how to init a Store with a Configuration. This must be
	 * called after the Constructor in order to get a working Store
	 * 
	 * @param config
	 *            the actual working Confiruration
	 * @throws ConfigBite
	 *             in case a problem arisen because of the Configuration
	 */
	public abstract void init(IStoreConfig config) throws ConfigBite;

	/**
	 * Tell something to the data store using a <i>petition</i>. That is, use a
	 * particular <i>petition</i> (such as a SQL statement) to tell some data to
	 * the store.
	 * 
	 * @param petition
	 *            The name of the petition (a SQL statement) to tell the data
	 *            store
	 * @param parameters
	 *            Parameters involved in the petition. Must be of the expected
	 *            type, or it can cause exceptions.
	 * @throws KissBite
	 */
	public abstract void tell(String petition, Object[] parameters)
			throws KissBite;

	/**
	 * Ask for something to the data store using a <i>question</i> and use a
	 * particular <i>mapper</i> to turn the answer into an object model.
	 * 
	 * @param question
	 *            The question to be asked to the data store (a SQL statement)
	 * @param dataListener
	 *            Any class capable of turning any <i>line</i> of line-line data
	 *            coming from the answer to the question into an instance of the
	 *            object traversed by such line.
	 * @param parameters
	 *            Parameters involved in the petition. Must be of the expected
	 *            type, or it can cause exceptions.
	 * @return a <code>java.util.List</code> with instances of objects as per the
	 *         response of the question that were laid out by the
	 *         <code>dataListener</code>
	 * @throws KissBite
	 */
	public abstract <T> List<T> ask(String question,
			DataListener<T> dataListener, Object[] parameters) throws KissBite;
}
