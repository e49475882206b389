/*
 * Turns a print request, whose data, helper name, template name and print type arrive as request
 * attributes, into a download or an inline page written straight to the servlet response. execute
 * checks the four attributes, picks the content type and headers from the print type, then hands
 * the data and the response output stream to the shared PrintService. makeErrorMsg writes a small
 * HTML page whenever a check or the print fails.
 */
package com.melsatix.framework.print;

import com.melsatix.framework.print.exceptions.PrintServiceException;
import com.melsatix.framework.web.action.BaseAction;

import java.io.OutputStream;
import java.io.PrintWriter;

import javax.servlet.ServletResponse;

/**
 * Web应用程序下通用打印服务Action类，负责处理打印请求，以及生成打印预览或下载。
 */
public class WebPrintServiceAction extends BaseAction {

	@Override
    public String execute() throws Exception {
        // Clearing the response first drops any buffered output and headers, so only this action's
        // content reaches the client.
        this.response.reset();

        Object printData = this.request.getAttribute(PrintServiceConstants.PRINT_DATA_KEY);
        String helperName = (String)this.request.getAttribute(PrintServiceConstants.PRINT_HELPER_NAME_KEY);
        String templateName = (String)this.request.getAttribute(PrintServiceConstants.PRINT_TEMPLATE_NAME_KEY);
        String printType = (String)this.request.getAttribute(PrintServiceConstants.PRINT_TYPE_KEY);

        // The checks run in this order and stop at the first missing attribute, so only one error
        // is reported per request.
        if (printData == null) {
            this.makeErrorMsg(this.response, "打印失败：打印数据为空！");
            return null;
        }
        if (helperName == null) {
            this.makeErrorMsg(this.response, "打印失败：打印帮助类名称为空！");
            return null;
        }
        if (templateName == null) {
            this.makeErrorMsg(this.response, "打印失败：打印模板名称为空！");
            return null;
        }
        if (printType == null) {
            this.makeErrorMsg(this.response, "打印失败：打印类型为空！");
            return null;
        }

        // Excel and Word are sent as attachments named after the template, so template invoice
        // gives invoice.xls. Any other print type is shown inline as GBK HTML.
        if (printType.equals(PrintServiceConstants.PRINT_TYPE_EXCEL)) {
            this.response.setContentType("application/x-download");
            this.response.setHeader("Content-Disposition",
                    "attachment;filename=" + templateName + ".xls");
        } else if (printType.equals(PrintServiceConstants.PRINT_TYPE_WORD)) {
            this.response.setContentType("application/msword; charset=GB2312");
            this.response.setHeader("Content-Disposition",
                    "attachment;filename=" + templateName + ".doc");
        } else {
            this.response.setContentType("text/html; charset=GBK");
        }

        // Only PrintServiceException is turned into an error page; any other exception leaves
        // execute and reaches its caller.
        try {
            // The print service writes directly into this stream, which this method flushes and
            // closes once print returns.
            OutputStream outputstream = this.response.getOutputStream();

            // 启动打印服务
            PrintService.getInstance().print(printData, helperName, outputstream, templateName);
            outputstream.flush();
            outputstream.close();

            this.response.flushBuffer();
        } catch (PrintServiceException e) {
            // On a print failure, the trace goes to stderr and the message is shown to the user as
            // an HTML page. The uncommitted response is reset first, which frees it for the writer.
            e.printStackTrace();
            this.response.reset();
            this.makeErrorMsg(this.response,
                    "打印失败于：" + e.getMessage());
        }

        return null;
    }

    /**
     * 生成打印异常时显示的错误消息。
     *
     * @param response HTTP请求响应对象。
     * @param msg 打印异常时显示的具体错误消息。
     * @throws Exception 写入响应失败时抛出。
     */
    private void makeErrorMsg(ServletResponse response,
            String msg) throws Exception {
        // The message is written into the page as-is. Closing the writer completes the response,
        // so nothing can be added after this call.
        response.setContentType("text/html; charset=GBK");
        PrintWriter writer = response.getWriter();
        writer.println("<html>");
        writer.println("<head>");
        writer.println("<title>");
        writer.println("通用打印错误信息");
        writer.println("</title>");
        writer.println("</head>");
        writer.println("<body>");
        writer.println("<b>");
        writer.println(msg);
        writer.println("</b>");
        writer.println("</body>");
        writer.println("</html>");
        writer.flush();
        writer.close();
    }
}
