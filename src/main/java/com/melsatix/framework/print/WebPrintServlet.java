/*
 * Loads the print configuration once, when the container initializes the servlet: helper
 * definitions first, then template definitions from one or more comma-separated files.
 */
package com.melsatix.framework.print;

import com.melsatix.framework.log.LoggerManager;
import com.melsatix.framework.log.MessageLogger;

import java.io.File;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

/**
 * Web程序的通用打印服务类。用于初始化打印服务相关信息。
 */
public class WebPrintServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    /**
     * 消息日志对象。
     */
    private MessageLogger logger = LoggerManager.getMessageLogger(this.getClass().getName());

    @Override
    public void init(ServletConfig config) throws ServletException {
        // The init parameters are context-relative resource paths for getResourceAsStream.
        String printHelper = config.getInitParameter("PrintHelperConfigFile");
        String printTemplate = config.getInitParameter("PrintTemplateConfigFile");

        // 加载打印帮助类工厂
        this.logger.Info("开始加载打印帮助类..." + printHelper);
        PrintHelperFactory.getInstance().loadPrintHelpers(config.getServletContext().getResourceAsStream(printHelper));
        this.logger.Info("加载打印帮助类结束!");

        // 加载打印模板配置信息，多个配置文件以逗号分隔
        this.logger.Info("开始加载打印模板信息..." + printTemplate);
        PrintTemplateFactory tf = PrintTemplateFactory.getInstance();
        // The root must be set before templates load, since loadTemplateInfos asserts it. A second
        // init in the same class loader throws, because the root can be set only once.
        tf.setRootPath(config.getServletContext().getRealPath(File.separator));
        // Names are split on commas without trimming, so "a.properties, b.properties" asks for a
        // resource name with a leading space.
        String[] printTemplates = printTemplate.split(",");
        for (int i = 0; i < printTemplates.length; i++) {
            tf.loadTemplateInfos(config.getServletContext().getResourceAsStream(printTemplates[i]));
        }
        this.logger.Info("加载打印模板信息结束！");

        this.logger.Info("通用打印服务初始化完成！");
    }
}
