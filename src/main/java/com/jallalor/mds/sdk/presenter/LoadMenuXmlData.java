/*
 * Loads a resource's menu tree from an XML asset, saves it through DBResourcesManager and passes
 * it to the view, all on the caller's thread. The view gets showMenuLoading first, then
 * onLoadMenuXmlDataResult, which carries null when the asset cannot be opened or parsed.
 */
package com.jallalor.mds.sdk.presenter;

import android.app.Activity;

import com.jallalor.mds.sdk.menu.DBResourcesManager;
import com.jallalor.mds.sdk.view.ILoadMenuXmlDataView;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Reads a resource's menu XML (the app's assets/menu/<name>.xml: nested item elements with a name
 * and a flag), saves it in the resource's menu database and hands it to the view.
 */
public class LoadMenuXmlData {
    private final Activity mActivity;
    private final ILoadMenuXmlDataView mView;

    public LoadMenuXmlData(Activity activity, ILoadMenuXmlDataView view) {
        mActivity = activity;
        mView = view;
    }

    /** key: the resource; menuName: its menu XML's name. */
    public void loadMenuXmlData(String key, String menuName, boolean debugState, boolean matchMenu) {
        mView.showMenuLoading();
        List<VehicleMenu> menus = null;
        // Example: menuName "main" opens menu/main.xml. Try-with-resources closes the stream on
        // both success and failure.
        try (InputStream in = mActivity.getAssets().open("menu/" + menuName + ".xml")) {
            menus = children(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
            // Saving happens only after a full parse, so a parse failure skips the save.
            DBResourcesManager.getInstance().saveVehicleMenu(key, menus);
        } catch (IOException | ParserConfigurationException | SAXException e) {
            // IO, parser setup and XML errors all end here, and the view receives null in place of
            // a partial tree.
            menus = null;
        }
        mView.onLoadMenuXmlDataResult(menus);
    }

    /**
     * Recursively maps each child element, whatever its tag, to a VehicleMenu with its name and
     * flag attributes and its own children. Text and comment nodes are skipped, and nesting depth
     * is bounded only by the stack.
     */
    private static List<VehicleMenu> children(Element parent) {
        List<VehicleMenu> menus = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                Element item = (Element) node;
                menus.add(new VehicleMenu(item.getAttribute("name"), item.getAttribute("flag"), children(item)));
            }
        }
        return menus;
    }
}
