/*
 * Runs one print job: looks up the named helper in PrintHelperFactory, optionally opens a template
 * stream from PrintTemplateFactory, and hands both, with the data object and output stream, to the
 * helper's doPrint. The singleton holds no state between calls.
 */
package com.melsatix.framework.print;

import com.melsatix.framework.log.LoggerManager;
import com.melsatix.framework.log.MessageLogger;
import com.melsatix.framework.print.exceptions.PrintServiceException;
import com.melsatix.framework.print.interfaces.IPrintHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PrintService {
    private static MessageLogger logger = LoggerManager.getMessageLogger();
    
    private static final PrintService instance = new PrintService();
    
    private PrintService() {
    }
    
    public static final PrintService getInstance() {
        return instance;
    }
    
    /**
     * printStream is written by the helper but not closed here.
     */
    public void print(Object dataObject, String helperName, OutputStream printStream, String templateName) throws PrintServiceException {
        assert(dataObject != null):"数据对象不能为空！";
        assert(helperName != null):"帮助类名称标识不能为空！";
        assert(printStream != null):"打印输出流不能为空！";
        logger.Info("开始进行打印...");
        IPrintHelper printHelper = PrintHelperFactory.getInstance().getPrintHelper(helperName);
        if (printHelper != null) {
            logger.Info("获取打印帮助类成功！");
            InputStream templateStream = null;
            // A blank template name is allowed and passes a null template to doPrint; a named
            // template that cannot be found fails before printing.
            if (templateName != null && templateName.trim().length() > 0) {
	            templateStream = PrintTemplateFactory.getInstance().getTemplate(templateName);
	            if (templateStream == null) {
	                logger.Error("获取名称标识为：" + templateName + "的打印模板输入失败！");
	                throw new PrintServiceException("获取名称标识为：" + templateName + "的打印模板输入失败！");
	            }
	            logger.Info("获取打印模板输入流成功！");
            } else {
	            logger.Info("模板名称为空！");
            }
            try {
                printHelper.doPrint(templateStream, printStream, dataObject);
            } finally {
                if (templateStream != null) {
                    try {
                        templateStream.close();
                        templateStream = null;
                        logger.Info("释放模板资源成功！");
                    } catch (IOException e) {
                        logger.Error("释放模板资源失败！");
                    }
                }
            }
            logger.Info("打印结束！");
        } else {
            // An unregistered helper name fails with PrintServiceException.
            logger.Error("获取名称标识为：" + helperName + "的打印帮助类失败！");
            throw new PrintServiceException("获取名称标识为：" + helperName + "的打印帮助类失败！");
        }
    }
}
