package org.velreren.android.video.meta;

import hessian.ViewObject;
import hessian._A;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.velreren.android.corejar.model.Nav;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.coreplayer.utils.AbstractInitLocalData;
import org.velreren.android.video.factory.ViewObjectFactory;

/**
 * Turns a ViewObject into local start-up data: one album record, the navigation entries and the
 * album id list.
 */
public class InitLocalData extends AbstractInitLocalData {
	private static final long serialVersionUID = -3797902912559979145L;

	/**
	 * Both lists start non-null, so the conversion can add to navList right away.
	 */
	public InitLocalData() {
		navList = new ArrayList<Nav>();
		albumIdList = new ArrayList<String>();
		
	}
	
	/**
	 * The ViewObject, its albumArray and its nav map must all be non-null.
	 */
	public static InitLocalData viewObject2InitLocalData(ViewObject viewObject){
		InitLocalData initLocalData = new InitLocalData();
		
		_A aObj = null;
		Set<Integer> key = viewObject.albumArray.keySet();
		Iterator<Integer> iterator = key.iterator();
		// Keeps the first album the key iterator yields; aObj stays null when albumArray is empty.
		if (iterator.hasNext()) {
			int albumId = iterator.next();
			aObj = (_A)viewObject.albumArray.get(albumId);
		}
		initLocalData.aObj = aObj;
		
        Set<Object> keyNav = viewObject.nav.keySet();
        Iterator<Object> navIterator = keyNav.iterator();
        while (navIterator.hasNext()) {
        	// Keys are converted to int through their string form, so nav must be keyed by Integer
        	// for the lookup to find the entry.
        	int index = Integer.parseInt(""+navIterator.next());
            List<Object> navListObj = viewObject.nav.get(index);
            Nav nav = new Nav();
            // Each nav entry is a list of id, order and name; an unreadable id or order becomes 1.
            nav.cId = StringUtils.toInt(navListObj.get(0).toString(),1);
            nav.cOrder = StringUtils.toInt(navListObj.get(1).toString(),1);
            nav.cName = navListObj.get(2).toString();
            initLocalData.navList.add(nav);
        }
        
		// Replaces the empty list made by the constructor.
		initLocalData.albumIdList = ViewObjectFactory.getAlbumIdList(viewObject);
		return initLocalData;
	}
	
}
