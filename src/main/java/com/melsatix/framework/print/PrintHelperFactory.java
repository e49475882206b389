/*
 * Keeps one process-wide registry from helper names to IPrintHelper instances, filled either from
 * a UTF-8 properties stream mapping name to class name or by direct registration. Lookups return
 * null for unknown names, which PrintService turns into an error.
 */
package com.melsatix.framework.print;

import com.melsatix.framework.core.util.ClassUtil;
import com.melsatix.framework.core.util.Properties;
import com.melsatix.framework.log.LoggerManager;
import com.melsatix.framework.log.MessageLogger;
import com.melsatix.framework.print.interfaces.IPrintHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PrintHelperFactory {
    private static MessageLogger logger = LoggerManager.getMessageLogger();
    
    private static final PrintHelperFactory instance = new PrintHelperFactory();
    
    /**
     * Writes synchronize on this map; reads in getPrintHelper take no lock.
     */
    private Map helpers = new HashMap();
    
    private PrintHelperFactory() {
    }
    
    public static final PrintHelperFactory getInstance() {
        return instance;
    }
    
    public final IPrintHelper getPrintHelper(String helperName) {
        // Assertions run only when enabled; otherwise a null name simply finds nothing.
        assert(helperName != null):"打印帮助类的标识名称不能为空！";
        if (helpers.containsKey(helperName)) {
            return (IPrintHelper)helpers.get(helperName);
        } else {
            return null;
        }
    }
    
    public final void loadPrintHelpers(InputStream helpersConfigStream) {
        assert(helpersConfigStream != null):"加载打印帮助类的输入流不能为空！";
        logger.Info("开始通过配置文件加载打印帮助类...");
        Properties helperInfos = new Properties();
        try {
            // A read failure is logged and rethrown as IllegalStateException before the registry
            // is touched.
            helperInfos.load(helpersConfigStream, "utf-8");
        } catch (IOException e) {
            logger.Error("通过配置文件加载打印帮助类失败!");
            throw new IllegalStateException(e.getMessage());
        }
        synchronized(helpers) {
            for (Iterator it = helperInfos.keySet().iterator(); it.hasNext();) {
                String helperName = it.next().toString();
                String className = (String)helperInfos.get(helperName);
                try {
                    // Loaded entries overwrite existing names, and a class that cannot be
                    // instantiated is logged and skipped so the rest still load.
                    helpers.put(helperName, ClassUtil.applicationInstance(className));
                    logger.Info("成功加载帮助类：" + helperName + "," + className);
                } catch (Exception e) {
                    logger.Info("加载帮助类：" + helperName + "," + className + "失败！错误信息：[" + e.getMessage() + "]");
                }
            }
            logger.Info("通过配置文件加载打印帮助类完成！");
        }
    }
    
    public final void addPrintHelper(String helperName, IPrintHelper helper) {
        assert(helperName != null):"打印帮助类的标识名称不能为空！";
        assert(helper != null):"打印帮助类的实例不能为空！";
        synchronized(helpers) {
            // Unlike loading, direct registration refuses a name that is already present.
            if (helpers.containsKey(helperName)) {
                throw new IllegalStateException("名称标识为：" + helperName + "的打印帮助类已经存在！");
            }
            helpers.put(helperName, helper);
            logger.Info("成功添加打印帮助类：" + helperName + "," + helper.getClass().getName());
        }
    }
    
    public final void clear() {
        synchronized(helpers) {
            helpers.clear();
        }
    }
}
