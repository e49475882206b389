/*
 * Keeps one shared registry that maps print template names to file paths under a single root
 * directory, and opens those files on request. The root must be set once through setRootPath
 * before any other method is used, which the assertions check when enabled. Names then come in one
 * at a time through addTemplateInfo, or in bulk from a properties stream through
 * loadTemplateInfos. Every read and write of the map happens while holding the map's own lock, and
 * getTemplate joins the root with the stored path.
 */
package com.melsatix.framework.print;

import com.melsatix.framework.core.util.Properties;
import com.melsatix.framework.log.LoggerManager;
import com.melsatix.framework.log.MessageLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 打印模板工厂类。负责管理打印模板名称标识与模板文件路径的对应关系。
 */
public class PrintTemplateFactory {

    /**
     * 打印模板工厂类对象的唯一实例：采用单例模式封装。
     */
    private final static PrintTemplateFactory instance = new PrintTemplateFactory();

    /**
     * 获取打印模板工厂类的唯一实例。
     *
     * @return 返回打印模板工厂类的唯一实例。
     */
    public final static PrintTemplateFactory getInstance() {
        return instance;
    }

    /**
     * 消息日志对象。
     */
    private static MessageLogger logger = LoggerManager.getMessageLogger();
    /**
     * 模板存放的根目录路径。
     */
    private String rootPath = null;

    /**
     * 私有构造函数：采用单例模式封装。
     */
    private PrintTemplateFactory() {
    }

    /**
     * 打印模板信息集合：模板名称标识到模板文件路径的映射。
     */
    private Map templateInfos = new HashMap();

    /**
     * 根据模板名称标识，获取模板文件。
     *
     * @param name 模板名称标识。
     * @return 模板文件的输入流；模板不存在或文件未找到时返回null。
     */
    public final InputStream getTemplate(String name) {
        // These assertions run only when the JVM enables assertions; otherwise both checks are
        // skipped.
        assert rootPath != null : "请先设置打印模板存放的根目录！";
        assert name != null && name.trim().length() > 0 : "打印模板名称标识不能为空！";
        synchronized (templateInfos) {
            if (this.templateInfos.containsKey(name)) {
                // The stored path is appended to the root with no separator added, and the root
                // keeps none at its end, so paths need a leading slash: root C:/web plus
                // /tpl/a.xls opens C:/web/tpl/a.xls.
                File file = new File(this.rootPath + this.templateInfos.get(name));
                InputStream files;
                try {
                    // Each call opens a fresh stream that the caller owns and must close; a
                    // missing file is logged and returns null, the same result as an unknown name.
                    files = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    PrintTemplateFactory.logger.Error(
                            "加载打印模版时没有找到模版文件：" + e.getMessage());
                    files = null;
                }
                return files;
            } else {
                return null;
            }
        }
    }

    /**
     * 加载打印模板配置文件。
     *
     * @param stream 打印模板配置文件的输入流。
     */
    public final void loadTemplateInfos(InputStream stream) {
        assert rootPath != null : "请先设置打印模板存放的根目录！";
        PrintTemplateFactory.logger.Info("开始加载打印模板配置信息...");
        Properties infos = new Properties();
        try {
            infos.load(stream, "utf-8");
            synchronized (this.templateInfos) {
                // Keys are copied in iteration order. The first name already registered, by this
                // stream or an earlier call, throws IllegalStateException. The names added before
                // it are kept, and the closing log line is skipped.
                Iterator it = infos.keySet().iterator();
                while (it.hasNext()) {
                    String name = it.next().toString();
                    if (this.templateInfos.containsKey(name)) {
                        String msg = "打印模板名称标识为：" + name + "的模板已经存在！";
                        PrintTemplateFactory.logger.Error(msg);
                        throw new IllegalStateException(msg);
                    }
                    this.templateInfos.put(name, infos.get(name));
                    PrintTemplateFactory.logger.Info("加载打印模板 " + name +
                            " 成功！");
                }
            }
        } catch (IOException e) {
            // A read failure is logged with its cause, and the stream adds no further entries.
            PrintTemplateFactory.logger.Error("加载打印模板信息失败！", e);
        }
        PrintTemplateFactory.logger.Info("加载打印模板配置信息结束！");
    }

    /**
     * 增加模板信息。
     *
     * @param templateName 模板名称标识。
     * @param templatePath 模板文件存放的路径。
     */
    public final void addTemplateInfo(String templateName, String templatePath) {
        assert rootPath != null : "请先设置打印模板存放的根目录！";
        assert templateName != null && templateName.trim().length() > 0 : "打印模板名称标识不能为空！";
        assert templatePath != null && templatePath.trim().length() > 0 : "打印模板存放路径不能为空！";
        synchronized (this.templateInfos) {
            // Duplicate names are refused rather than overwritten, with the same error as in
            // loadTemplateInfos.
            if (this.templateInfos.containsKey(templateName)) {
                String msg = "打印模板名称标识为：" + templateName +
                        "的模板已经存在！";
                PrintTemplateFactory.logger.Error(msg);
                throw new IllegalStateException(msg);
            }
            this.templateInfos.put(templateName, templatePath);
            PrintTemplateFactory.logger.Info("加载打印模板 " + templateName +
                    " 成功！");
        }
    }

    /**
     * 设置模板根目录的路径。
     *
     * @param rootPath 模板根目录的路径。
     */
    public final void setRootPath(String rootPath) {
        assert rootPath != null : "模板存放根目录不能为空！";
        assert rootPath.trim().length() > 0 : "模板存放根目录不能为空！";
        // The root can be set only once; since the factory is a single static instance, a second
        // call anywhere in the same class loader throws.
        if (this.rootPath != null) {
            throw new IllegalStateException("打印模板的根目录已经设置！");
        }
        // One trailing separator is stripped and backslashes become slashes, so C:\web\ becomes
        // C:/web; on Windows a trailing forward slash is not the separator and stays.
        if (rootPath.endsWith(File.separator)) {
            this.rootPath = rootPath.substring(0, rootPath.length() - 1).
                    replace('\\', '/');
        } else {
            this.rootPath = rootPath.replace('\\', '/');
        }
    }
}
